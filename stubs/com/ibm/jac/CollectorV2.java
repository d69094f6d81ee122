/*
 * Stand-in for the host client's com.ibm.jac API, not the client: only the members that the
 * collectors here call, so that they build and run without the client.
 */
package com.ibm.jac;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.logging.Logger;

/**
 * Base of a collector: the client asks it for its description and tables, then calls executeV2().
 */
public abstract class CollectorV2 {

	private static final Logger LOGGER = Logger.getLogger(CollectorV2.class.getName());

	/**
	 * Returns the operating systems on which the collector runs.
	 * 
	 * @return The compatible OS names
	 */
	public abstract String[] getCompatibleOS();

	/**
	 * Returns the release number of the collector.
	 * 
	 * @return The release number
	 */
	public abstract int getReleaseNumber();

	/**
	 * Returns the description of the collector.
	 * 
	 * @return The description
	 */
	public abstract String getDescription();

	/**
	 * Returns the parameters of the collector.
	 * 
	 * @return A Vector of parameters
	 */
	public abstract Vector getParameters();

	/**
	 * Returns the definitions of the tables that the collector fills.
	 * 
	 * @return The tables
	 */
	public abstract CollectorTable[] getTables();

	/**
	 * Collects the data.
	 * 
	 * @return One message per table, or an error message
	 */
	public abstract Message[] executeV2();

	/**
	 * Traces the entry into a method.
	 * 
	 * @param source
	 *            the object whose method is entered
	 * @param method
	 *            the name of the method
	 */
	protected void entry(Object source, String method) {
		LOGGER.entering(source.getClass().getName(), method);
	}

	/**
	 * Traces the exit from a method.
	 * 
	 * @param source
	 *            the object whose method is left
	 * @param method
	 *            the name of the method
	 */
	protected void exit(Object source, String method) {
		LOGGER.exiting(source.getClass().getName(), method);
	}

	/**
	 * Prints the stack trace of an exception caught in a method.
	 * 
	 * @param exception
	 *            the exception caught
	 * @param source
	 *            the object whose method caught it
	 * @param method
	 *            the name of the method
	 */
	protected void stackTrace(Exception exception, Object source, String method) {
		exception.printStackTrace(System.err);
	}

	/**
	 * Writes a message as one line to the standard error.
	 * 
	 * @param id
	 *            the message id, which is the key in the bundle
	 * @param bundle
	 *            the name of the resource bundle that holds the text
	 * @param defaultText
	 *            the text used where the bundle or the key cannot be found
	 * @param args
	 *            the values of the text's placeholders
	 */
	protected void logMessage(String id, String bundle, String defaultText, Object[] args) {
		System.err.println(formatMessage(id, bundle, defaultText, args));
	}

	/**
	 * Returns an error message in place of the collector's tables.
	 * 
	 * @param id
	 *            the message id, which is the key in the bundle and the name of the message
	 * @param bundle
	 *            the name of the resource bundle that holds the text
	 * @param defaultText
	 *            the text used where the bundle or the key cannot be found
	 * @param args
	 *            the values of the text's placeholders
	 * @return A message named by the id whose one row holds the text
	 */
	protected Message errorMessage(String id, String bundle, String defaultText, Object[] args) {
		Message message = new Message(id);
		message.getDataVector().addElement(new Object[] { formatMessage(id, bundle, defaultText, args) });
		return message;
	}

	private String formatMessage(String id, String bundle, String defaultText, Object[] args) {
		String text = defaultText;
		try {
			text = ResourceBundle.getBundle(bundle).getString(id);
		} catch (MissingResourceException exception) {
			// The default text stands in for a bundle or key that is not there.
		}
		return MessageFormat.format(text, args);
	}

	/**
	 * The definition of a table: its name and its columns in order.
	 */
	public static class CollectorTable {

		private String name;

		private Vector columns = new Vector();

		/**
		 * Creates a table with no columns.
		 * 
		 * @param name
		 *            the name of the table
		 */
		public CollectorTable(String name) {
			this.name = name;
		}

		/**
		 * Adds a column after those already added.
		 * 
		 * @param column
		 *            the column
		 */
		public void addColumn(Column column) {
			columns.addElement(column);
		}

		/**
		 * Returns the name of the table.
		 * 
		 * @return The name
		 */
		public String getName() {
			return name;
		}

		/**
		 * Returns the columns in the order they were added.
		 * 
		 * @return A Vector of Column
		 */
		public Vector getColumns() {
			return columns;
		}
	}

	/**
	 * The definition of a column: its name, its java.sql.Types type and its size.
	 */
	public static class Column {

		private String name;

		private int type;

		private int size;

		/**
		 * Creates a column.
		 * 
		 * @param name
		 *            the name of the column
		 * @param type
		 *            the type, a java.sql.Types value
		 * @param size
		 *            the size
		 */
		public Column(String name, int type, int size) {
			this.name = name;
			this.type = type;
			this.size = size;
		}

		/**
		 * Returns the name of the column.
		 * 
		 * @return The name
		 */
		public String getName() {
			return name;
		}

		/**
		 * Returns the type of the column.
		 * 
		 * @return A java.sql.Types value
		 */
		public int getType() {
			return type;
		}

		/**
		 * Returns the size of the column.
		 * 
		 * @return The size
		 */
		public int getSize() {
			return size;
		}
	}
}
