package org.solvelin.mobile.ui.awt;

import java.awt.Container;

//formato grafico comun 
public class Panel2 extends Container {
	
}
