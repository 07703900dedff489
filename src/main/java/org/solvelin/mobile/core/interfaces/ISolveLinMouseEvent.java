package org.solvelin.mobile.core.interfaces;

/*
 * Interfaz que solamente va a incluir todos los m?todos necesarios por una
 * funcionalidad para gestionar eventos del rat? sobre el mapa.
 */
public interface ISolveLinMouseEvent {

	/**
	 * X/Y and AbsX/AbsY are separate pairs with separate setters. Setting one pair leaves the
	 * other as it was.
	 */
	public int getAbsX();

	public int getAbsY();

	public int getClickCount();

	public int getMask();

	public int getX();

	public int getY();

	public int getID();

	public void setAbsX(int absX);

	public void setAbsY(int absY);

	public void setClickCount(int clickCount);

	public void setMask(int mask);

	public void setX(int x);

	public void setY(int y);

	public void setID(int id);

}
