/*
 * Stand-in for the host client's com.ibm.jac API, not the client: only the members that the
 * collectors here call, so that they build and run without the client.
 */
package com.ibm.jac;

import java.util.Vector;

/**
 * What a collector returns: the rows of one table, or an error message named by its id.
 */
public class Message {

	private String name;

	private Vector data = new Vector();

	/**
	 * Creates a message with no rows.
	 * 
	 * @param name
	 *            the name of the table, or the id of an error message
	 */
	public Message(String name) {
		this.name = name;
	}

	/**
	 * Returns the name of the message.
	 * 
	 * @return The name
	 */
	public String getName() {
		return name;
	}

	/**
	 * Returns the rows, each an array of values.
	 * 
	 * @return A Vector of Object[]
	 */
	public Vector getDataVector() {
		return data;
	}
}
