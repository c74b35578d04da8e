/*
 * Drives the plug-in end to end. Each test gets a fresh temporary folder and Server, captures
 * standard output, feeds lines through handle, and compares what was printed and what demandes.yml
 * holds. Host lines, teleports and player messages all reach System.out, so the expected text
 * follows the order in which they happen. All tests share the HTTP server. newestVersion sets its
 * answer and asked records each request path; both are reset before each test.
 */
package fr.calnevia.teleportplus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Loads TeleportPlus through the stand-in host, as the start does, and drives it with the lines a
 * user types: players join, type commands and leave. The update service is a local HTTP server.
 */
class TeleportPlusTest {

	/**
	 * Read from the same plugin.yml that JavaPlugin.load uses, so expectations follow whatever
	 * version it declares.
	 */
	private static final String VERSION = new PluginDescriptionFile(TeleportPlusTest.class.getResourceAsStream("/plugin.yml")).getVersion();
	private static final String PREFIX = "§6[Teleport+] §r";
	/**
	 * The HTTP server's thread adds to this list while the test thread reads it, hence a
	 * thread-safe list.
	 */
	private static final List<String> asked = new CopyOnWriteArrayList<>();
	private static HttpServer updateService;
	/**
	 * Written by the test thread and read by the HTTP server's thread, so volatile makes each
	 * test's value visible there.
	 */
	private static volatile String newestVersion;

	@TempDir
	File folder;
	private final ByteArrayOutputStream output = new ByteArrayOutputStream();
	private PrintStream systemOut;
	private Server server;

	@BeforeAll
	static void startUpdateService() throws IOException {
		// Port 0 lets the system pick a free port, bound to loopback only.
		updateService = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		updateService.createContext("/", exchange -> {
			asked.add(exchange.getRequestURI().toString());
			// The whole body is the version, and UpdateChecker takes its first
			// whitespace-separated token, e.g. "99.0".
			byte[] body = newestVersion.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		updateService.start();
		// Must be set before any Server is built, because the plug-in reads it when it checks for
		// updates and appends the resource id, giving paths such as "/update?resource=94013".
		System.setProperty("teleportplus.updateUrl", "http://127.0.0.1:" + updateService.getAddress().getPort() + "/update?resource=");
	}

	@AfterAll
	static void stopUpdateService() {
		updateService.stop(0);
	}

	@BeforeEach
	void start() throws Exception {
		// By default the service reports the plug-in's own version, so joins print no update
		// notice.
		newestVersion = VERSION;
		asked.clear();
		systemOut = System.out;
		// Autoflush with UTF-8 so the § codes survive being decoded again in type.
		System.setOut(new PrintStream(output, true, "UTF-8"));
		// Building the Server enables the plug-in, which already writes config.yml before any line
		// is typed.
		server = new Server(folder);
	}

	@AfterEach
	void stop() throws InterruptedException {
		// stop waits for the async update checks before disabling, so their output lands in the
		// buffer and not in the restored stream.
		server.stop();
		System.setOut(systemOut);
	}

	/** Hands the lines to the server and returns what was printed since the last call. */
	private String type(String... lines) {
		for (String line : lines) {
			server.handle(line);
		}
		// type() with no lines only drains the buffer, e.g. to collect what stop printed.
		String printed = new String(output.toByteArray(), StandardCharsets.UTF_8);
		output.reset();
		return printed;
	}

	private static String lines(String... lines) {
		// Each printed line ends with the separator, so the expected text ends with one too.
		return String.join(System.lineSeparator(), lines) + System.lineSeparator();
	}

	private YamlConfiguration demandes() {
		// Reads the file fresh on each call, so a test sees only what the plug-in has saved.
		return YamlConfiguration.loadConfiguration(new File(folder, "plugins/TeleportPlus/demandes.yml"));
	}

	/** Stops the server and starts it again: demandes.yml stays, nobody is online. */
	private void restart() throws Exception {
		server.stop();
		server = new Server(folder);
		// Drains the disable message so the next type returns only what comes after the restart.
		type();
	}

	@Test
	void enableWritesTheConfigAndBindsTheSixCommands() throws Exception {
		assertTrue(new File(folder, "plugins/TeleportPlus/config.yml").isFile());
		assertTrue(type("join Alex").contains("[Teleport+] Plugin version: " + VERSION));
		// The closing "" expects /tpmeall, with nobody else online, to print one empty line.
		assertEquals(lines("[Alex] " + PREFIX + "§cUsage: /tpa <player>", "[Alex] " + PREFIX + "§cUsage: /tpme <player>", "[Alex] " + PREFIX + "§cUsage: /tpaccept <player>",
				"[Alex] " + PREFIX + "§cUsage: /tpdeny <player>", "[Alex] TeleportPlus configuration reloaded.", ""),
				type("Alex /tpa", "Alex /tpme", "Alex /tpaccept", "Alex /tpdeny", "Alex /reloadconfig", "Alex /tpmeall"));
		// /tpahere is not declared in plugin.yml, so getCommand gives null and the host answers.
		assertEquals(lines("Unknown command: /tpahere"), type("Alex /tpahere"));
		server.stop();
		assertEquals(lines("[Teleport+] Plugin disable"), type());
	}

	@Test
	void tpaAcceptedMovesTheRequesterToTheAccepter() {
		// Alex joins at the default 0 64 0 in world, Steve at 10 70 -5.
		type("join Alex", "join Steve 10 70 -5");
		assertEquals(lines("[Alex] " + PREFIX + "Teleport request sent to Steve.",
				"[Steve] " + PREFIX + "Alex wants to teleport to you. Type §a/tpaccept Alex§r or §c/tpdeny Alex§r."), type("Alex /tpa Steve"));
		assertEquals("Steve", demandes().getString("players.Alex.player"));
		assertEquals("tpa", demandes().getString("players.Alex.type"));
		assertEquals(lines("Alex teleported to world 10.0 70.0 -5.0", "[Alex] " + PREFIX + "You were teleported to Steve.",
				"[Steve] " + PREFIX + "Alex was teleported to you."), type("Steve /tpaccept Alex"));
		assertNull(demandes().getString("players.Alex"));
		type("join Bob 4 5 6 nether", "Bob /tpa Steve");
		// Bob starts in nether but lands in Steve's world, so /tpa uses the accepter's whole
		// location.
		assertTrue(type("Steve /tpaccept Bob").startsWith(lines("Bob teleported to world 10.0 70.0 -5.0")));
	}

	@Test
	void tpmeAcceptedMovesTheAccepterToTheRequester() {
		type("join Alex 1 2 3", "join Steve");
		assertEquals(lines("[Steve] " + PREFIX + "Alex asks you to come to them. Type §a/tpaccept Alex§r or §c/tpdeny Alex§r.",
				"[Alex] " + PREFIX + "Request sent: Steve will come to you if they accept."), type("Alex /tpme Steve"));
		assertEquals("tpme", demandes().getString("players.Alex.type"));
		assertEquals(lines("Steve teleported to world 1.0 2.0 3.0", "[Alex] " + PREFIX + "Steve was teleported to you.",
				"[Steve] " + PREFIX + "You were teleported to Alex."), type("Steve /tpaccept Alex"));
		type("join Bob 4 5 6 nether", "Bob /tpme Steve");
		// Here Steve goes to Bob's nether location: /tpme uses the requester's location.
		assertTrue(type("Steve /tpaccept Bob").startsWith(lines("Steve teleported to nether 4.0 5.0 6.0")));
	}

	@Test
	void tpmeallAsksEveryOtherPlayer() {
		type("join Alex", "join Steve", "join Bob");
		String asks = PREFIX + "Alex asks you to come to them. Type §a/tpaccept Alex§r or §c/tpdeny Alex§r.";
		// The line ", Steve, Bob" is printed directly, not sent to any player.
		assertEquals(lines("[Steve] " + asks, "[Bob] " + asks, ", Steve, Bob", "[Alex] " + PREFIX + "Teleport request sent to every other player online, Steve, Bob."),
				type("Alex /tpmeall"));
		assertEquals("tpme", demandes().getString("players.Alex.type"));
		assertTrue(type("Steve /tpaccept Alex").startsWith(lines("Steve teleported to world 0.0 64.0 0.0")));
		// Only the last line is checked; Steve's earlier accept came first.
		assertTrue(type("Bob /tpdeny Alex").endsWith(lines("[Bob] " + PREFIX + "You denied the teleport request of Alex.")));
		assertNull(demandes().getString("players.Alex"));
	}

	@Test
	void tpdenyRemovesTheRequestAndTellsBoth() {
		type("join Alex", "join Steve", "Alex /tpa Steve");
		assertEquals(lines("[Alex] " + PREFIX + "§cSteve denied your teleport request.", "[Steve] " + PREFIX + "You denied the teleport request of Alex."),
				type("Steve /tpdeny Alex"));
		assertNull(demandes().getString("players.Alex"));
	}

	@Test
	void reloadconfigAnswersFromTheFileOnDisk() throws IOException {
		Path config = new File(folder, "plugins/TeleportPlus/config.yml").toPath();
		String text = new String(Files.readAllBytes(config), StandardCharsets.UTF_8);
		// Edited after enable, so /reloadconfig must read the file again to answer "Read again.".
		Files.write(config, text.replace("TeleportPlus configuration reloaded.", "Read again.").getBytes(StandardCharsets.UTF_8));
		assertTrue(type("console /reloadconfig").endsWith(lines("[console] Read again.")));
	}

	@Test
	void joinTellsAnOperatorOfANewerVersion() throws InterruptedException {
		// Differs from VERSION, so the operator should be told.
		newestVersion = "99.0";
		type("op Alex", "join Alex", "join Steve");
		// Waits for the async check, whose message may arrive after the join line.
		server.stop();
		String printed = type();
		assertTrue(printed.contains(lines("[Alex] §f§l[§4§lTeleport+§f§l] §rThere is a new version of the plugin available! (https://www.spigotmc.org/resources/teleport-1-8.93517/ )",
				"[Alex] (" + VERSION + " §b->§r 99.0)")), printed);
		// Steve is no operator, so nothing is sent to him.
		assertFalse(printed.contains("[Steve]"), printed);
		assertEquals("/update?resource=94013", asked.get(0));
	}

	@Test
	void joinWithTheSameVersionTellsNothing() throws InterruptedException {
		type("op Alex", "join Alex");
		server.stop();
		assertEquals(lines("[Teleport+] Plugin disable"), type());
		// One update request was made, for Alex's join.
		assertEquals(1, asked.size());
	}

	@Test
	void quitRemovesOnlyTheLeavingPlayersOwnRequest() {
		// Steve is only the target; his quit must leave Alex's request in place.
		type("join Alex", "join Steve", "Alex /tpa Steve", "quit Steve");
		assertEquals("Steve", demandes().getString("players.Alex.player"));
		type("quit Alex");
		assertNull(demandes().getString("players.Alex"));
	}

	@Test
	void requestsNeedAnOnlineTargetAndAPlayer() {
		type("join Alex");
		assertEquals(lines("[Alex] §cBob is not online.", "[Alex] §cBob is not online.", "[console] Only a player can use /tpa.",
				"[console] Only a player can use /tpme.", "[console] Only a player can use /tpmeall."),
				type("Alex /tpa Bob", "Alex /tpme Bob", "console /tpa Alex", "console /tpme Alex", "console /tpmeall"));
	}

	@Test
	void tpacceptNeedsARequestMeantForTheAccepter() {
		type("join Alex", "join Steve", "join Bob", "Alex /tpa Steve");
		assertEquals(lines("[Bob] " + PREFIX + "§cYou have no teleport request from this player."), type("Bob /tpaccept Steve"));
		// Bob is not the target of Alex's request: nothing is printed and the request stays.
		assertEquals("", type("Bob /tpaccept Alex"));
		assertEquals("Steve", demandes().getString("players.Alex.player"));
	}

	@Test
	void answersToAnOfflineRequesterSaySoAndOnlyTheDenialRemovesTheRequest() throws Exception {
		type("join Alex", "join Steve", "Alex /tpa Steve");
		// demandes.yml survives the restart while nobody is online, so Alex stays offline.
		restart();
		type("join Steve");
		assertEquals(lines("[Steve] " + PREFIX + "§cAlex is not online."), type("Steve /tpaccept Alex"));
		// Accepting an offline requester keeps the request; only denying removes it.
		assertEquals("Steve", demandes().getString("players.Alex.player"));
		assertEquals(lines("[Steve] " + PREFIX + "§cAlex is not online."), type("Steve /tpdeny Alex"));
		assertNull(demandes().getString("players.Alex"));
	}
}
