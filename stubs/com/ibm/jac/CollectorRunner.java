/*
 * Stand-in for the host client that runs collectors, not the client: it loads one collector,
 * prints what the collector says of itself, runs it and prints the rows it returns.
 */
package com.ibm.jac;

import java.util.Vector;

/**
 * Runs the collector whose class name is given, as the client does.
 */
public class CollectorRunner {

	/**
	 * Loads, describes and runs a collector.
	 * 
	 * @param args
	 *            the class name of the collector
	 * @throws Exception
	 *             if the collector cannot be created
	 */
	public static void main(String[] args) throws Exception {
		CollectorV2 collector = (CollectorV2) Class.forName(args[0]).getDeclaredConstructor().newInstance();
		System.out.println("Description: " + collector.getDescription());
		System.out.println("Compatible OS: " + String.join(", ", collector.getCompatibleOS()));
		System.out.println("Release: " + collector.getReleaseNumber());
		System.out.println("Parameters: " + collector.getParameters());
		CollectorV2.CollectorTable[] tables = collector.getTables();
		for (int index = 0; index < tables.length; index++) {
			System.out.println("Table " + tables[index].getName());
			Vector columns = tables[index].getColumns();
			for (int column = 0; column < columns.size(); column++) {
				CollectorV2.Column definition = (CollectorV2.Column) columns.elementAt(column);
				System.out.println("\t" + definition.getName() + "\ttype " + definition.getType() + "\tsize " + definition.getSize());
			}
		}
		Message[] messages = collector.executeV2();
		for (int index = 0; index < messages.length; index++) {
			System.out.println("Message " + messages[index].getName());
			Vector rows = messages[index].getDataVector();
			for (int row = 0; row < rows.size(); row++) {
				Object[] values = (Object[]) rows.elementAt(row);
				StringBuffer line = new StringBuffer();
				for (int value = 0; value < values.length; value++)
					line.append(value == 0 ? "" : "\t").append(values[value]);
				System.out.println(line);
			}
		}
	}
}
