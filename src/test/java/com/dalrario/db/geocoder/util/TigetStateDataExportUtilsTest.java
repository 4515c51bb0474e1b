/*
 * Writes per-state CSV files into a temporary folder, runs the export twice and then reads the
 * state tables back over JDBC to check that the second run replaced the first run's rows and that
 * text, null and number columns land as typed.
 */
package com.dalrario.db.geocoder.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.Test;

public class TigetStateDataExportUtilsTest {

	private static final String HEADER = "tlid,fedirp,fename,fetype,fedirs,fraddl,toaddl,fraddr,toaddr,zipl,zipr,"
			+ "frlong,frlat,tolong,tolat,long1,lat1,long2,lat2,long3,lat3,long4,lat4,long5,lat5,"
			+ "long6,lat6,long7,lat7,long8,lat8,long9,lat9,long10,lat10\n";

	/**
	 * Builds a 35-column row to match HEADER: tlid, ten text columns, then 24 coordinates where
	 * only the first four are filled (frlong -122.0, frlat -122.1, tolong -122.2, tolat -122.3)
	 * and lat10 and the others stay empty.
	 */
	private static String row(long tlid, String name, String zip) {
		// The fedirp column is the literal text null, which the check below expects to be stored
		// as SQL NULL.
		StringBuilder row = new StringBuilder(tlid + ",null," + name + ",St,,100,198,101,199," + zip + "," + zip);
		for (int i = 0; i < 24; i++) {
			row.append(',').append(i < 4 ? "-122." + i : "");
		}
		return row.append('\n').toString();
	}

	@Test
	public void exportReplacesEachStateTableWithItsFile() throws Exception {
		File dir = Files.createTempDirectory("tiger").toFile();
		Files.writeString(new File(dir, "tiger_ca.csv").toPath(), HEADER + row(1, "Main", "94043") + row(2, "Pine", "94041"));
		Files.writeString(new File(dir, "tiger_ak.csv").toPath(), HEADER + row(3, "Elm", "99501"));

		// az has no file: it is logged and skipped
		TigetStateDataExportUtils.export(dir.getPath(), new String[] { "ca", "ak", "az" }, 1);
		// a second run replaces the rows of the first
		Files.writeString(new File(dir, "tiger_ca.csv").toPath(), HEADER + row(4, "Oak", "94040"));
		TigetStateDataExportUtils.export(dir.getPath(), new String[] { "ca", "ak" }, 2);

		// Reads back through its own connection to the H2 database file named tiger in the working
		// directory, where the export is expected to have written.
		try (Connection con = DriverManager.getConnection("jdbc:h2:./tiger", "sa", "");
				Statement st = con.createStatement()) {
			// CA had two rows after the first run and one after the second, so 1 proves the old
			// rows were deleted; AK is reloaded from the same one-row file and stays at 1.
			assertEquals(1, count(st, "select count(*) from TigerDBModelCA"));
			assertEquals(1, count(st, "select count(*) from TigerDBModelAK"));
			ResultSet rs = st.executeQuery("select feDirp, feName, zipl, frLong, lat10 from TigerDBModelCA where tlid = 4");
			rs.next();
			assertNull(rs.getString(1));
			assertEquals("Oak", rs.getString(2));
			assertEquals("94040", rs.getString(3));
			// frLong comes from i = 0 in row, so "-122.0" parsed to a double.
			assertEquals(-122.0, rs.getDouble(4), 0.0);
			// lat10 was an empty column, so it must be NULL and not 0.
			assertNull(rs.getObject(5));
		}
	}

	private static int count(Statement st, String sql) throws Exception {
		ResultSet rs = st.executeQuery(sql);
		rs.next();
		return rs.getInt(1);
	}
}
