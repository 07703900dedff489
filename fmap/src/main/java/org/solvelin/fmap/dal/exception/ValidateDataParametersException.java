package org.solvelin.fmap.dal.exception;

/**
 * The parameters of a store or of a server explorer lack a value it needs.
 */
public class ValidateDataParametersException extends DataException {

	private static final long serialVersionUID = 5301937508816742395L;

	public ValidateDataParametersException(String parameter) {
		super("Parameter " + parameter + " is missing", null, "_ValidateDataParametersException",
				serialVersionUID);
	}
}
