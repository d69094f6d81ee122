package aix.any;

import java.util.ListResourceBundle;

/**
 * Contains the collector messages for the aix.any.BshQueueV1 collector.
 * 
 */
public class BshQueueV1Messages extends ListResourceBundle {
	private static final String COPYRIGHT = "Acme Confidential OCO Source Materials 5724-F82 " + "(C) Copyright Acme Corp. 2003 The source code for this program is not published or otherwise divested of its " + "trade secrets, irrespective of what has been deposited with the U.S. Copyright Office.";
	/**
	 * Must match the bundle name passed to logMessage in BshQueueV1, or the warnings cannot be
	 * looked up.
	 */
	public static final String CLASS_NAME = "aix.any.BshQueueV1Messages";

	// Key of the collector description

	public static final String description = "description";

	// Unrecognized stanza encountered

	public static final String HCVXA0000W = "HCVXA0000W";

	// Unrecognized entry encountered

	public static final String HCVXA0001W = "HCVXA0001W";

	/**
	 * Gets the list contents.
	 * 
	 * @return The list contents for the resource bundle
	 */
	public Object[][] getContents() {
		return contents_;
	}

	/**
	 * The text keeps the {0}, {1}, {2} placeholders in the order the collector supplies them:
	 * stanza or entry, line number, then file path.
	 */
	private static final Object[][] contents_ = { { description, "Description: Reads the /etc/qconfig file to return " + "the status of the batch queue and associated devices." }, { HCVXA0000W, "HCVXA0000W Unrecognized stanza {0} was found at line {1} in the {2} file." }, { HCVXA0001W, "HCVXA0001W Unrecognized entry {0} was found at line {1} in the {2} file." } };
}
