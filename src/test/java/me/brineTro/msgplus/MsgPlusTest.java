/*
 * Feeds scripted lines to StandInServer, which loads the compiled plug-in from target/classes with
 * a temporary folder as its root and prints each message as "[name] text". Each test then compares
 * the printed lines, with colour codes stripped, against the expected replies. The run helper can
 * take a callback that changes config.yml on disk after onEnable but before any scripted command.
 * The tests cover msg, r, gmsg and msgplus, permission refusals, and how config.yml is written and
 * reloaded.
 */
package me.brineTro.msgplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.stream.Stream;

import org.bukkit.StandInServer;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Runs the plug-in in the stand-in server with typed lines; colour codes are left out. */
public class MsgPlusTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** whileRunning acts on disk after the start, before the first line. */
	private List<String> run(Callable<?> whileRunning, String... lines) throws Exception {
		StringWriter out = new StringWriter();
		// The empty line does nothing in the server because its first word is empty; it exists
		// only so that peek calls whileRunning when the server pulls it, which happens after
		// onEnable.
		Stream<String> input = Stream.concat(Stream.of("").peek(start -> {
			try {
				whileRunning.call();
			} catch (Exception e) {
				// peek cannot throw checked exceptions, so the failure is wrapped and surfaces
				// from StandInServer.run.
				throw new IllegalStateException(e);
			}
		}), Stream.of(lines));
		StandInServer.run(folder.getRoot(), new File("target/classes"), input.iterator(), new PrintWriter(out));
		// "§." removes each colour code, meaning the section sign and the character after it, so
		// "§cZed" becomes "Zed".
		List<String> all = List.of(out.toString().replaceAll("§.", "").split("\n"));
		return all.subList(2, all.size() - 1); // leaves out the start and stop lines
	}

	private List<String> run(String... lines) throws Exception {
		return run(() -> null, lines);
	}

	@Test
	public void startWritesDefaultsAndStopSaves() throws Exception {
		Path config = folder.getRoot().toPath().resolve("plugins/MsgPlus/config.yml");
		String notOnline = "Not_Online: '&c%target% is not online.'";
		// With no lines, this only enables and disables the plug-in, which must leave config.yml
		// with the bundled defaults.
		run();
		assertTrue(Files.readString(config).contains(notOnline));
		// This file overrides only Write_Self, so the next run shows the new text, while
		// Not_Online still comes from the defaults.
		Files.writeString(config, "Messages:\n  MSG:\n    Write_Self: Not you!\n");
		assertEquals(List.of("[Al] Not you!", "[Al] Zed is not online."), run("join Al msgplus.msg", "Al msg Al hi", "Al msg Zed hi"));
		// After that run the missing default has been written back into the file.
		assertTrue(Files.readString(config).contains(notOnline));
		// The file is deleted while the plug-in runs, to check that stopping writes it again.
		run(() -> config.toFile().delete());
		assertTrue(Files.exists(config));
	}

	@Test
	public void msg() throws Exception {
		// "bo" still finds Bo, and each message ends with a space; Bo lacks msgplus.msg, so he is
		// refused.
		assertEquals(List.of("[Al] [me » Bo] hi there ", "[Bo] [Al » me] hi there ", "[Al] Usage: /msg <player> <message>",
				"[Al] Zed is not online.", "[Al] You cannot write to yourself.",
				"[Bo] You may not do that."),
				run("join Al msgplus.msg", "join Bo", "Al msg bo hi there", "Al msg Bo", "Al msg Zed hi", "Al msg Al hi", "Bo msg Al hi"));
	}

	@Test
	public void reply() throws Exception {
		// The reply partner is set by msg or r in either direction, and the console counts as a
		// partner too. After Ann quits, Annie's join does not make her Ben's partner.
		assertEquals(List.of("[Cy] Nobody to reply to.", "[Ann] Usage: /r <message>",
				"[Dan] You may not do that.", "[Ann] [me » Ben] a ", "[Ben] [Ann » me] a ",
				"[Ben] [me » Ann] b ", "[Ann] [Ben » me] b ", "[Ann] [me » Ben] c ", "[Ben] [Ann » me] c ",
				"[CONSOLE] [me » Ann] d ", "[Ann] [CONSOLE » me] d ", "[Ann] [me » CONSOLE] e ", "[CONSOLE] [Ann » me] e ",
				"[Ben] Your partner is offline."),
				run("join Ann msgplus.msg msgplus.reply", "join Ben msgplus.reply", "join Cy msgplus.reply", "join Dan",
						"Cy r a", "Ann r", "Dan r a", "Ann msg Ben a", "Ben r b", "Ann r c", "console msg Ann d", "Ann r e",
						"quit Ann", "join Annie", "Ben r f"));
	}

	@Test
	public void gmsg() throws Exception {
		// The broadcast reaches Al and Bo but not Cy, who holds no permission.
		assertEquals(List.of("[Al] [Global] Al » hi all ", "[Bo] [Global] Al » hi all ", "[Al] Usage: /gmsg <message>",
				"[Cy] You may not do that."),
				run("join Al msgplus.global", "join Bo msgplus.global", "join Cy", "Al gmsg hi all", "Al gmsg", "Cy gmsg hi"));
	}

	@Test
	public void msgplusReloads() throws Exception {
		Path config = folder.getRoot().toPath().resolve("plugins/MsgPlus/config.yml");
		// The file changes only on disk, so the first self-message keeps the old text; Bo lacks
		// msgplus.reload and gets no output.
		assertEquals(List.of("[Al] You cannot write to yourself.", "[Al] Reloaded!", "[Al] Not you!"),
				run(() -> Files.writeString(config, "Messages:\n  ReloadConfig: Reloaded!\n  MSG:\n    Write_Self: Not you!\n"),
						"join Al msgplus.msg msgplus.reload", "join Bo", "Al msg Al x", "Bo msgplus", "Al msgplus", "Al msg Al x"));
	}
}
