package aix.any;

import com.ibm.jac.CollectorV2;
import com.ibm.jac.Message;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.sql.Types;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Gathers information about batch queues and devices.
 * 
 * It also tells whether each queue is enabled or disabled.
 * 
 * @see com.ibm.jac.Collector
 * @see com.ibm.jac.CollectorV2
 * 
 */
public class BshQueueV1 extends CollectorV2 {

	private static final int RELEASE = 2;

	/**
	 * The name of the table where the data will be stored. This field should not be translated.
	 */

	private static final String[] TABLENAME = { "AIX_BSH_QUEUE_V1" };

	/**
	 * The description of the collector. This is visible to the user.
	 */

	private static final String DESCRIPTION = "Reads the /etc/qconfig file to return the status of batch queue and associated devices.";

	/**
	 * Used to specify the operating system version(s) on which this collector is expected to run. This field should not be translated.
	 */
	private static final String[] COMPATIBLE_OS = { "AIX" };

	private static final String FILE_PATH = "/etc/qconfig";

	private static final String[] QUEUE_FIELDS = { "acctfile", "device", "discipline", "up", "host", "s_statfilter", "l_statfilter", "rq" };

	private static final String[] DEVICE_FIELDS = { "access", "align", "backend", "feed", "file", "header", "trailer" };

	private static final short TRUE = 1;

	private static final short FALSE = 0;

	/**
	 * Column definitions for each table: column name, column type and column size.
	 */
	private static final Column[][] TABLE_DEFINITION = { { new Column("QUEUE_NAME", Types.VARCHAR, 20), new Column("DEVICE_NAME", Types.VARCHAR, 20), new Column("BACKEND_FILE", Types.VARCHAR, 100), new Column("IS_ENABLED", Types.SMALLINT, 0) } };

	/**
	 * Returns an array of operating system(s) on which this collector can run.
	 * 
	 * @return Compatible OS platform(s)
	 */
	public String[] getCompatibleOS() {
		return COMPATIBLE_OS;
	}

	/**
	 * Returns the release number for this collector.
	 * 
	 * @return The release number for this collector, which is 2
	 */
	public int getReleaseNumber() {
		return RELEASE;
	}

	/**
	 * Returns a description of the collector. This is visible to the user.
	 * 
	 * @return The description of the collector
	 */
	public String getDescription() {
		return DESCRIPTION;
	}

	/**
	 * Returns the parameter vector that contains collector parameters. This collector has no parameters.
	 * 
	 * @return A Vector which is always empty
	 */
	public Vector getParameters() {
		return new Vector();
	}

	/**
	 * Returns an array of Collector Table classes.
	 * 
	 * @return A Collector Table class
	 * @see com.ibm.jac.CollectorV2
	 * @see com.ibm.jac.CollectorV2.CollectorTable
	 * @see com.ibm.jac.CollectorV2.CollectorTable.Column
	 */
	public CollectorTable[] getTables() {

		CollectorTable[] result = new CollectorTable[TABLENAME.length];

		for (int index = 0; index < TABLENAME.length; index++) {

			result[index] = new CollectorTable(TABLENAME[index]);

			for (int secondIndex = 0; secondIndex < TABLE_DEFINITION[index].length; secondIndex++) {

				result[index].addColumn(TABLE_DEFINITION[index][secondIndex]);
			}

		}

		return result;
	}

	/**
	 * Collector's main method.
	 * 
	 * @see com.ibm.jac.Collector
	 * @see com.ibm.jac.CollectorV2
	 * @see com.ibm.jac.CollectorV2.CollectorTable
	 * @see com.ibm.jac.CollectorV2.CollectorTable.Column
	 */
	public Message[] executeV2() {

		String queueName = null;
		String symbol = null;
		String[] deviceNames = null;
		String backendFilename = null;

		boolean inDevice = false;
		boolean inQueue = false;
		boolean up = true;

		int symbolIndex = 0;
		int lineNumber = 0;
		int tokenCount = 0;

		CollectorTable[] tables = this.getTables();
		String line = null;
		String tmp = null;
		BufferedReader bfile = null;
		Object[] row = null;
		StringTokenizer tok = null;
		Vector[] columnVector = new Vector[TABLENAME.length];
		Message[] objResults = new Message[TABLENAME.length];
		String[] columnNames = null;

		entry(this, "executeV2");

		for (int count = 0; count < TABLENAME.length; count++) {

			// The first row of each message is the column-name header; data rows follow in file
			// order.
			objResults[count] = new Message(TABLENAME[count]);
			columnVector[count] = tables[count].getColumns();
			columnNames = new String[columnVector[count].size()];

			for (int index = 0; index < columnVector[count].size(); index++)
				columnNames[index] = ((Column) columnVector[count].elementAt(index)).getName();

			// add a row with the column headers
			objResults[count].getDataVector().addElement(columnNames);

		}

		try {

			File f = new File(FILE_PATH);
			if (f.exists()) {
				try {
					// An open failure returns only an error message instead of the partial tables.
					bfile = new BufferedReader(new FileReader(FILE_PATH));
				} catch (Exception exception) {
					stackTrace(exception, this, "executeV2");
					exit(this, "executeV2");
					return new Message[] { this.errorMessage("HCVHC0001E", "com.ibm.jac.msg.CollectorMessages", "An error occurred opening the file {0}.", new Object[] { FILE_PATH }) };
				}
				// Read the file line by line
				while ((line = bfile.readLine()) != null) {

					lineNumber++;
					line = line.trim();
					if (line.length() == 0 || line.startsWith("*"))
						continue;
					// A stanza header is a line ending in ':' with no '='; on reaching it the
					// previous stanza is judged before its name is replaced, so a device row is
					// only emitted once its whole body has been read.
					if (line.charAt(line.length() - 1) == ':' && (line.indexOf('=') < 0)) {
						if (!inDevice || inQueue) {
							if (inDevice && inQueue) {
								// The previous stanza mixed queue and device fields:
								// it is discarded.
								this.logMessage("HCVXA0000W", "aix.any.BshQueueV1Messages", "Unrecognized stanza {0} was found at line {1} in the {2} file.", new Object[] { symbol, new Integer(symbolIndex), FILE_PATH });
							}
						} else {
							// A device is reported only if the most recent queue listed it in its
							// device line, so a device stanza must come after the queue that names
							// it; a device stanza read before its queue is logged as unrecognized.
							if (arrayContainsValue(deviceNames, symbol) && queueName != null && symbol != null && backendFilename != null) {
								// We have reached a new stanza and the previous one
								// was the definition for a device, thus we need to report it.
								row = new Object[columnVector[0].size()];
								row[0] = queueName;
								row[1] = symbol;
								row[2] = backendFilename;
								// Stored as a short of 1 or 0 to match the SMALLINT-style column
								// IS_ENABLED.
								row[3] = new Short(up ? TRUE : FALSE);
								objResults[0].getDataVector().addElement(row);
							} else {
								this.logMessage("HCVXA0000W", "aix.any.BshQueueV1Messages", "Unrecognized stanza {0} was found at line {1} in the {2} file.", new Object[] { symbol, new Integer(symbolIndex), FILE_PATH });
							}
						}
						// The stanza name is kept with its starting line so the warnings can point
						// at the header rather than at the offending field.
						symbol = new String(line.substring(0, line.length() - 1));
						symbolIndex = lineNumber;
						inQueue = false;
						inDevice = false;
						continue;
					} else if (line.indexOf('=') > 0 && symbol != null) {
						// Only a field with text before '=' gets here (indexOf > 0), and only
						// after a header has been seen; a line beginning with '=' or a field
						// before any header falls through to the unrecognized-entry warning.
						tmp = line.substring(0, line.indexOf('=')).trim();

						// A field that does not belong to the current stanza type
						// marks the stanza as both queue and device, i.e. invalid; an invalid
						// queue loses its name so that none of its devices is reported.
						if (inQueue && !inDevice && !arrayContainsValue(QUEUE_FIELDS, tmp)) {
							inDevice = true;
							queueName = null;
						}
						// Setting both flags is the invalid state: further fields of this stanza
						// are skipped and the header check will discard it with a warning.
						if (inDevice && !arrayContainsValue(DEVICE_FIELDS, tmp))
							inQueue = true;
						if (inQueue && inDevice)
							continue;
						else if (!inQueue && !inDevice) {
							// The first known field decides the stanza type; a field in neither
							// list leaves both flags false, so the stanza is ignored until a
							// recognized field appears.
							if (arrayContainsValue(QUEUE_FIELDS, tmp)) {
								inQueue = true;
								// Each new queue clears the name and resets to enabled, so values
								// from an earlier queue never carry over; the device list is only
								// replaced when a device line is read.
								queueName = null;
								up = true;
							} else if (arrayContainsValue(DEVICE_FIELDS, tmp)) {
								inDevice = true;
								// Clearing the backend means a device stanza without a backend
								// line is never reported with another device's program.
								backendFilename = null;
							}
						}
						if (tmp.equals("device") && inQueue) {
							// This line indicates that the definition is for a queue:
							// we are interested in the list of devices for this queue.
							queueName = new String(symbol);
							// An empty value gives zero tokens and an empty array, so no device
							// can match this queue. For "device = lp0, lp1" the names are "lp0"
							// and "lp1" after trimming.
							tok = new StringTokenizer(line.substring(line.indexOf('=') + 1), ",");
							tokenCount = 0;
							deviceNames = new String[tok.countTokens()];
							while (tok.hasMoreTokens()) {
								deviceNames[tokenCount++] = tok.nextToken().trim();
							}
						} else if (tmp.equals("backend") && inDevice) {
							// The backend program of the device.
							backendFilename = line.substring(line.indexOf('=') + 1).trim();
						} else if (tmp.equals("up") && inQueue) {
							// Up/Down indicates whether this queue is currently
							// enabled.
							tmp = line.substring(line.indexOf('=') + 1).trim();
							// Only the exact upper-case words are accepted; any other value,
							// including lower case, marks the stanza invalid.
							if (tmp.equals("FALSE")) {
								up = false;
							} else if (tmp.equals("TRUE")) {
								up = true;
							} else {
								// There is an invalid value for the entry
								// If we leave without resetting, we will be lead
								// to believe that this queue is valid.
								queueName = null;
								// Forcing the device flag alongside the queue flag makes the
								// stanza invalid so its devices are never reported.
								inDevice = true;
							}
						}
					} else {
						this.logMessage("HCVXA0001W", "aix.any.BshQueueV1Messages", "Unrecognized entry {0} was found at line {1} in the {2} file.", new Object[] { line, new Integer(lineNumber), FILE_PATH });
					}
				}
				// Report the last stanza if it is a valid device,
				// otherwise warn about it unless it is a queue.
				if (inDevice && !inQueue && arrayContainsValue(deviceNames, symbol)) {
					if (queueName != null && symbol != null && backendFilename != null) {
						row = new Object[columnVector[0].size()];
						row[0] = queueName;
						row[1] = symbol;
						row[2] = backendFilename;
						row[3] = new Short(up ? TRUE : FALSE);
						objResults[0].getDataVector().addElement(row);
					}
				} else if (inDevice)
					this.logMessage("HCVXA0000W", "aix.any.BshQueueV1Messages", "Unrecognized stanza {0} was found at line {1} in the {2} file.", new Object[] { symbol, new Integer(symbolIndex), FILE_PATH });
			} else {
				// A missing file is not an error: the result holds only the header rows.
				this.logMessage("HCVHC0011W", "com.ibm.jac.msg.CollectorMessages", "File {0} does not exist.", new Object[] { FILE_PATH });
				exit(this, "executeV2");
				return objResults;
			}
		} catch (IOException ioException) {
			stackTrace(ioException, this, "executeV2");
			exit(this, "executeV2");
			return new Message[] { this.errorMessage("HCVHC0002E", "com.ibm.jac.msg.CollectorMessages", "An error occurred reading the file {0}.", new Object[] { FILE_PATH }) };
		} catch (Exception exception) {
			stackTrace(exception, this, "executeV2");
			exit(this, "executeV2");
			return new Message[] { this.errorMessage("HCVHC0000E", "com.ibm.jac.msg.CollectorMessages", "The {0} collector encountered an exception in the {1} method." + "The following exception was not handled: {2}.", new Object[] { "aix.any.BshQueueV1", "executeV2", exception.getClass().getName() }) };
		} finally {

			try {
				// Close failures are ignored so they cannot replace the result or an error already
				// being returned.
				if (bfile != null)
					bfile.close();
			} catch (Exception exception) {

			}
		}

		exit(this, "executeV2");
		return objResults;
	}

	/**
	 * Internal: Returns true if the value is present in the array. Otherwise returns false if null or not found
	 * 
	 * @param array
	 *            any array of String
	 * @param value
	 *            the string to search
	 * @return boolean true if the value is present in the array, false otherwise
	 */
	private boolean arrayContainsValue(String[] array, String value) {

		if (array == null) {
			return false;

		} else {

			for (int index = 0; index < array.length; index++) {

				// Array elements must be non-null; a null value simply matches nothing.
				if (array[index].equals(value))
					return true;

			}

			return false;

		}
	}

}
