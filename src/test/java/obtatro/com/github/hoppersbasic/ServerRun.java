package obtatro.com.github.hoppersbasic;

import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runs the stand-in server in its own folder as a separate process and drives it with console
 * lines, as the README's start command does.
 */
public class ServerRun {
	private final Process process;
	private final PrintWriter in;
	private final BufferedReader out;
	private int syncs;

	public ServerRun(File dir) throws IOException {
		String cp = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
		process = new ProcessBuilder("java", "-cp", cp, "org.bukkit.craftbukkit.Main").directory(dir)
				.redirectErrorStream(true).start();
		in = new PrintWriter(process.getOutputStream(), true);
		out = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
	}

	/** Sends the lines and returns what the server printed for them. */
	public String send(String... lines) throws IOException {
		String sync = "# sync " + ++syncs;
		for (String line : lines)
			in.println(line);
		in.println(sync);
		StringBuilder b = new StringBuilder();
		for (String line; (line = out.readLine()) != null && !line.equals("> " + sync);)
			b.append(line).append('\n');
		return b.toString();
	}

	public String stop() throws Exception {
		in.println("stop");
		in.close();
		StringBuilder b = new StringBuilder();
		for (String line; (line = out.readLine()) != null;)
			b.append(line).append('\n');
		process.waitFor();
		return b.toString();
	}

	/** Starts the server in dir, runs the lines and stops it; returns everything it printed. */
	public static String run(File dir, String... lines) throws Exception {
		ServerRun server = new ServerRun(dir);
		return server.send(lines) + server.stop();
	}

	public static File newFolder() throws IOException {
		File dir = Files.createTempDirectory("ch2").toFile();
		dir.deleteOnExit();
		return dir;
	}

	public static String[] lines(Object... parts) {
		List<String> all = new ArrayList<>();
		for (Object part : parts)
			if (part instanceof String[])
				all.addAll(Arrays.asList((String[]) part));
			else
				all.add((String) part);
		return all.toArray(new String[0]);
	}

	/**
	 * Lines by which admin (op, joined, upgrades loaded, empty held slot 0) installs the
	 * comparable upgrade into the hopper at x y z and puts the given materials on its white list.
	 */
	public static String[] comparable(int x, int y, int z, String... whiteList) {
		String at = x + " " + y + " " + z;
		List<String> l = new ArrayList<>(Arrays.asList("held admin 0", "chat admin /hopper-upgrade comparable",
				"sneak admin on", "click admin " + at));
		if (whiteList.length > 0)
			l.add("click admin " + at);
		for (int i = 0; i < whiteList.length; i++) {
			l.add("cursor admin " + whiteList[i]);
			l.add("wclick admin " + i + " PLACE_ALL");
		}
		if (whiteList.length > 0)
			l.add("close admin");
		l.addAll(Arrays.asList("cursor admin empty", "sneak admin off"));
		return l.toArray(new String[0]);
	}

	/** The rows of a query on world/ch2.db, each as "col1 col2 ...". */
	public static List<String> query(File dir, String sql) throws SQLException {
		List<String> rows = new ArrayList<>();
		try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + new File(dir, "world/ch2.db"));
				ResultSet r = c.createStatement().executeQuery(sql)) {
			while (r.next()) {
				StringBuilder b = new StringBuilder();
				for (int i = 1; i <= r.getMetaData().getColumnCount(); i++)
					b.append(i > 1 ? " " : "").append(r.getString(i));
				rows.add(b.toString());
			}
		}
		return rows;
	}

	/** The text between the echo of the first line starting with from and the next echoed line. */
	public static String after(String out, String from) {
		int start = out.indexOf("> " + from);
		assertTrue("no line " + from, start >= 0);
		start = out.indexOf('\n', start) + 1;
		int end = out.indexOf("\n> ", start - 1);
		return out.substring(start, end < 0 ? out.length() : end + 1);
	}
}
