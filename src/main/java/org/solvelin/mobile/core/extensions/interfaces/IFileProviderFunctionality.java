package org.solvelin.mobile.core.extensions.interfaces;

/**
 * A functionality that opens a file of a given type.
 */
public interface IFileProviderFunctionality extends IFunctionality {

	public String getFilePath();

	public void setFilePath(String filePath);

	public void cancel();

	public IFileType getFileType();

	public void setFileType(IFileType ft);

}
