package aix.any;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.jac.Message;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Runs the collector as the client does, against an /etc/qconfig written for each test; whatever
 * was at that path before is put back after it.
 */
public class BshQueueV1Test {

	private static final Path QCONFIG = Paths.get("/etc/qconfig");

	private static final Path SAVED = Paths.get("/etc/qconfig.saved-by-BshQueueV1Test");

	private static final Object[] HEADER = { "QUEUE_NAME", "DEVICE_NAME", "BACKEND_FILE", "IS_ENABLED" };

	private PrintStream stderr;

	private ByteArrayOutputStream warnings = new ByteArrayOutputStream();

	/**
	 * Moves aside what is at /etc/qconfig and captures the standard error.
	 * 
	 * @throws Exception
	 *             if it cannot be moved
	 */
	@Before
	public void setUp() throws Exception {
		// NOFOLLOW_LINKS makes a dangling symlink count too, so it is moved aside rather than left
		// in place. The move fails if a saved copy from a run that never reached tearDown is still
		// there, so that copy is never overwritten.
		if (Files.exists(QCONFIG, LinkOption.NOFOLLOW_LINKS))
			Files.move(QCONFIG, SAVED);
		// Kept so that tearDown can restore it; the file steps after that restore may still throw.
		stderr = System.err;
		System.setErr(new PrintStream(warnings, true));
	}

	/**
	 * Puts back what was at /etc/qconfig and the standard error.
	 * 
	 * @throws Exception
	 *             if it cannot be put back
	 */
	@After
	public void tearDown() throws Exception {
		System.setErr(stderr);
		// This removes the link left by givesErrorForUnreadableFile, not /proc/self/mem.
		Files.deleteIfExists(QCONFIG);
		if (Files.exists(SAVED, LinkOption.NOFOLLOW_LINKS))
			Files.move(SAVED, QCONFIG);
	}

	/**
	 * A null argument leaves the path as setUp or the test left it: absent, or something the test
	 * made there.
	 */
	private Message[] collect(String qconfig) throws Exception {
		if (qconfig != null)
			Files.write(QCONFIG, qconfig.getBytes("UTF-8"));
		return new BshQueueV1().executeV2();
	}

	/**
	 * Each device stanza named by the queue before it gives a row, after the header row.
	 * 
	 * @throws Exception
	 *             if the file cannot be written
	 */
	@Test
	public void collectsQueuesAndDevices() throws Exception {
		Message[] result = collect("* queues\n\nlp0q:\n\tdevice = lp0, lp1\n\tup = TRUE\nlp0:\n\tfile = /dev/lp0\n\tbackend = /usr/lib/lpd/piobe\n" + "lp1:\n\tbackend = /usr/lib/lpd/piobe1\nq2:\n\tup = FALSE\n\tdevice = dev2\ndev2:\n\tbackend = /usr/lib/lpd/rembak\n");
		assertEquals(1, result.length);
		assertEquals("AIX_BSH_QUEUE_V1", result[0].getName());
		// "device = lp0, lp1" gives two rows, in file order. An up of TRUE gives 1 and FALSE gives
		// 0. The file line of lp0 is not reported.
		assertArrayEquals(new Object[] { HEADER, new Object[] { "lp0q", "lp0", "/usr/lib/lpd/piobe", Short.valueOf((short) 1) }, new Object[] { "lp0q", "lp1", "/usr/lib/lpd/piobe1", Short.valueOf((short) 1) }, new Object[] { "q2", "dev2", "/usr/lib/lpd/rembak", Short.valueOf((short) 0) } }, result[0].getDataVector().toArray());
		assertEquals("", warnings.toString());
	}

	/**
	 * Bad stanzas and lines are warned about with the collector's own texts, and none of their
	 * devices is reported.
	 * 
	 * @throws Exception
	 *             if the file cannot be written
	 */
	@Test
	public void warnsAboutWhatItCannotRead() throws Exception {
		// Line numbers count from 1. "bad" is at 1 (up = maybe), "mixed" at 6 (device and backend
		// in one stanza), "no value here" at 9 (no "="), and "orphan" at 12 (named by no queue).
		Message[] result = collect("bad:\n\tdevice = lp9\n\tup = maybe\nlp9:\n\tbackend = /bin/a\nmixed:\n\tdevice = lp8\n\tbackend = /bin/b\nno value here\n" + "lp8:\n\tbackend = /bin/c\norphan:\n\tbackend = /bin/d\n");
		assertArrayEquals(new Object[] { HEADER }, result[0].getDataVector().toArray());
		String text = warnings.toString();
		assertTrue(text, text.contains("HCVXA0000W Unrecognized stanza bad was found at line 1 in the /etc/qconfig file."));
		assertTrue(text, text.contains("HCVXA0000W Unrecognized stanza mixed was found at line 6 in the /etc/qconfig file."));
		assertTrue(text, text.contains("HCVXA0001W Unrecognized entry no value here was found at line 9 in the /etc/qconfig file."));
		assertTrue(text, text.contains("HCVXA0000W Unrecognized stanza orphan was found at line 12 in the /etc/qconfig file."));
	}

	/**
	 * With no file, the result holds the header row alone and a warning says so.
	 * 
	 * @throws Exception
	 *             never
	 */
	@Test
	public void warnsAboutMissingFile() throws Exception {
		Message[] result = collect(null);
		assertArrayEquals(new Object[] { HEADER }, result[0].getDataVector().toArray());
		assertTrue(warnings.toString().contains("File /etc/qconfig does not exist."));
	}

	/**
	 * A file that cannot be opened, or whose read fails, gives one error message instead of the
	 * table.
	 * 
	 * @throws Exception
	 *             if the path cannot be made
	 */
	@Test
	public void givesErrorForUnreadableFile() throws Exception {
		Files.createDirectory(QCONFIG);
		Message[] result = collect(null);
		assertEquals(1, result.length);
		assertEquals("HCVHC0001E", result[0].getName());
		assertArrayEquals(new Object[] { new Object[] { "An error occurred opening the file /etc/qconfig." } }, result[0].getDataVector().toArray());
		// The directory must go before a link can be made at the same path.
		Files.delete(QCONFIG);
		// The link opens, but reading from offset 0 of /proc/self/mem fails on Linux.
		Files.createSymbolicLink(QCONFIG, Paths.get("/proc/self/mem"));
		result = collect(null);
		assertEquals(1, result.length);
		assertEquals("HCVHC0002E", result[0].getName());
		assertArrayEquals(new Object[] { new Object[] { "An error occurred reading the file /etc/qconfig." } }, result[0].getDataVector().toArray());
	}
}
