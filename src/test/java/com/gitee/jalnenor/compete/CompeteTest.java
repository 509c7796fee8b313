/*
 * Each test boots the server on a fresh temporary folder, feeds it typed lines, and checks both
 * the captured standard output and the YAML files the plug-in keeps under plugins/Compete. The run
 * helper clears the capture first, so a test sees only what its own lines printed. The file and
 * points helpers reread a file through Config on every call, and set loads a file, changes one
 * path and saves it. The start method must redirect System.out before the server starts, or the
 * enable messages would be lost. The stop method restores it only after the plug-ins are disabled.
 */
package com.gitee.jalnenor.compete;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.gitee.jalnenor.compete.utils.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Calendar;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.Server;

/** Starts the stand-in server on a temporary folder and drives the plug-in with typed lines. */
public class CompeteTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	/**
	 * Kept so stop can put the real standard output back for the next test.
	 */
	private final PrintStream console = System.out;
	private Server server;

	@Before
	public void start() throws Exception {
		System.setOut(new PrintStream(out, true, "UTF-8"));
		server = Server.start(folder.getRoot());
	}

	@After
	public void stop() {
		server.stop();
		System.setOut(console);
	}

	/**
	 * Lines run in order, so a join must come before any kill or papi line that names that player.
	 */
	private String run(String... lines) throws Exception {
		out.reset();
		for (String line : lines) {
			server.run(line);
		}
		return out.toString("UTF-8");
	}

	private YamlConfiguration file(String name) {
		// Config looks the plug-in up by name, so this only works while the server is started.
		return new Config("Compete", name).getConfig();
	}

	private int points(String player) {
		// A player with no entry reads as 0.
		return file("player.yml").getInt(player);
	}

	private void set(String name, String path, Object value) {
		Config config = new Config("Compete", name);
		config.getConfig().set(path, value);
		config.saveConfig();
	}

	@Test
	public void startHooksBindsRunsTheDayTaskAndStops() throws Exception {
		assertEquals("[Compete] 注入papi情况：成功\n[Compete] Compete插件已启动\n", out.toString("UTF-8"));
		assertTrue(new File(folder.getRoot(), "plugins/Compete/config.yml").exists());
		// The date must already be stored after the single tick that start lets pass.
		assertEquals(Calendar.getInstance().get(Calendar.DATE), file("config.yml").getInt("today"));
		assertTrue(Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "stats"));
		assertTrue(Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "getrewards"));
		out.reset();
		server.stop();
		assertEquals("[Compete] Compete插件已停用\n", out.toString("UTF-8"));
	}

	@Test
	public void killMovesTheVictimsShareToTheKiller() throws Exception {
		// Both join with 1000 points, and the default key takes 20% of the victim's 1000, which is
		// 200 each way.
		assertEquals("@Alice: §a你击杀了Bob，获得200积分，现有1200积分\n@Bob: §c你被Alice击杀，失去200积分，现有800积分\n",
				run("join Alice wasteland.percent.default", "join Bob wasteland.percent.default", "kill Alice Bob"));
		assertEquals(1200, points("Alice"));
		assertEquals(800, points("Bob"));
	}

	@Test
	public void killRules() throws Exception {
		// The later percent key wins: vip (10) before default (20).
		run("join Alice", "join Bob wasteland.percent.default wasteland.percent.vip", "kill Alice Bob");
		// Bob holds both keys, so vip's 10% of 1000 applies: he drops to 900 and Alice rises to
		// 1100.
		assertEquals(900, points("Bob"));
		// No matching permission, or no player as killer: nothing moves.
		assertEquals("", run("kill Bob Alice", "kill zombie Bob"));
		assertEquals(1100, points("Alice"));
		// A loss that would leave under 1 point saves nothing and reports 0.
		set("player.yml", "Bob", 1);
		// At 1 point, a 10% loss would leave 0.9, so both messages say 0 and nobody's points
		// change.
		assertTrue(run("kill Alice Bob").endsWith("获得0积分，现有1100积分\n@Bob: §c你被Alice击杀，失去0积分，现有1积分\n"));
		assertEquals(1, points("Bob"));
	}

	@Test
	public void joinGivesDefaultPointOnceAndRemindsOfAnUnclaimedReward() throws Exception {
		set("config.yml", "defaultPoint", 500);
		// A first join prints nothing, stores 500 and marks the reward as taken, so no reminder is
		// due.
		assertEquals("", run("join Alice"));
		assertEquals(500, points("Alice"));
		assertTrue(file("reward.yml").getBoolean("Alice.get", false));
		set("player.yml", "Alice", 700);
		set("reward.yml", "Alice.get", false);
		// The second join keeps 700 instead of resetting to 500, and reminds because get is now
		// false.
		assertEquals("@Alice: §e你有未领取的奖励，输入 /getrewards 领取\n", run("join Alice"));
		assertEquals(700, points("Alice"));
	}

	@Test
	public void getrewardsRunsTheRewardsCommandsOnce() throws Exception {
		run("join Alice");
		set("reward.yml", "Alice.get", false);
		set("reward.yml", "Alice.reward", 2000);
		// Claiming runs the command configured for a reward of 2000; no plug-in takes give, so
		// dispatch only prints it.
		assertEquals("执行命令: give Alice diamond 5\n", run("as Alice getrewards"));
		assertTrue(file("reward.yml").getBoolean("Alice.get", false));
		// The first claim set get to true, so the second is refused.
		assertEquals("@Alice: §c你已经领取过奖励了\n", run("as Alice getrewards"));
	}

	@Test
	public void statsShowsAPlayersPlaceholdersOrCannotFindHim() throws Exception {
		// After quit Alice is offline but has played before, so stats still finds her as the only
		// ranked player.
		assertEquals("Alice：积分 1000，等级 青铜，排名 1\n", run("join Alice", "quit Alice", "stats Alice"));
		// Bob never joined, so he has not played before.
		assertEquals("§c找不到该玩家\n", run("stats Bob"));
	}

	@Test
	public void rewardDayRanksEachPlayerOnceADate() throws Exception {
		run("join Alice", "join Bob", "join Carol");
		set("player.yml", "Alice", 3000);
		set("player.yml", "Bob", 2000);
		set("player.yml", "Carol", 900);
		int today = Calendar.getInstance().get(Calendar.DATE);
		set("config.yml", "rewardDate", today);
		set("config.yml", "today", today % 28 + 1);
		run("tick 72000");
		YamlConfiguration reward = file("reward.yml");
		assertEquals(2000, reward.getInt("Alice.reward"));
		assertFalse(reward.getBoolean("Alice.get", true));
		// The highest threshold strictly passed, and -1 with none.
		assertEquals(1000, reward.getInt("Bob.reward"));
		assertEquals(-1, reward.getInt("Carol.reward"));
		assertTrue(reward.getBoolean("Carol.get", false));
		// Each total is pulled to 1000, keeping 20% of its distance: 3000 gives 1400, 2000 gives
		// 1200 and 900 gives 980.
		assertEquals(1400, points("Alice"));
		assertEquals(1200, points("Bob"));
		assertEquals(980, points("Carol"));
		// Once a date: the next hour changes nothing.
		run("tick 72000");
		assertEquals(1400, points("Alice"));
	}

	@Test
	public void placeholdersReadPointsLevelTopRankAndRewards() throws Exception {
		run("join Alice", "join Bob", "join Carol");
		set("player.yml", "Alice", 800);
		set("player.yml", "Bob", 1600);
		assertEquals("1600 白银 1 false\n", run("papi Bob %compete_player_point% %compete_player_level% %compete_player_rank% %compete_has_rewards%"));
		// Sorted by points: Bob 1600, Carol 1000, Alice 800, so Alice ranks third.
		assertEquals("Bob Carol Alice 3\n", run("papi Alice %compete_top_1% %compete_top_2% %compete_top_3% %compete_player_rank%"));
		// Out of range or not a number, top_N stays; a player not in player.yml ranks -1.
		set("player.yml", "Carol", null);
		// With Carol removed only two entries remain, so 0 and 3 both fall outside the list.
		assertEquals("%compete_top_0% %compete_top_3% %compete_top_x% -1\n", run("papi Carol %compete_top_0% %compete_top_3% %compete_top_x% %compete_player_rank%"));
	}
}
