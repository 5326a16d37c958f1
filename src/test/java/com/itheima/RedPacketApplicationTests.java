/*
 * End-to-end tests against the server on a random port, backed by the real database, Redis and
 * RabbitMQ. They call the HTTP endpoints through TestRestTemplate and send grab requests over
 * RabbitMQ, then check both the responses and the rows or cache entries left behind. waitFor polls
 * where splitting packages and refreshing the cache happen outside the request. The tests share
 * tables and keys, so each clears what it counts first.
 */
package com.itheima;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.itheima.domain.MoneyLog;
import com.itheima.domain.UserInfo;
import com.itheima.util.JwtTokenUtil;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.Test;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.http.RequestEntity;
import org.springframework.jdbc.core.JdbcTemplate;

import static org.junit.jupiter.api.Assertions.*;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class RedPacketApplicationTests {

    @Autowired
    private TestRestTemplate rest;

    @Autowired
    private JdbcTemplate jdbc;

    @Autowired
    private RedisTemplate redisTemplate;

    @Autowired
    private RabbitTemplate rabbitTemplate;

    @Test
    void login() {
        // A known user gets a token whose username claim reads back; an unknown name gets the
        // error text as the body instead.
        assertEquals("u1", JwtTokenUtil.parseToken(login("u1")).get("username"));
        assertEquals("账号或密码错误", login("nobody"));
    }

    @Test
    void userByName() {
        // Expects user u1 to exist already with the name User One.
        assertEquals("User One", rest.getForObject("/user/u1", UserInfo.class).getName());
    }

    @Test
    void topFromMySqlThenRedis() throws Exception {
        // With the cache key gone, the first request must read the database and fill the cache.
        redisTemplate.delete("MoneyLogTop100");
        // 9999 is meant to top the list, so every response's first entry must match MAX(money).
        jdbc.update("INSERT INTO money_log (username, money) VALUES ('u2', 9999)");
        // Three concurrent requests race on the empty cache.
        var tops = Executors.newFixedThreadPool(3).<MoneyLog[]>invokeAll(Collections.nCopies(3, () -> rest.getForObject("/mlog/top", MoneyLog[].class)));
        for (var top : tops) {
            assertEquals(jdbc.queryForObject("SELECT MAX(money) FROM money_log", Double.class), top.get()[0].getMoney());
        }
        // The cached value must be a list as long as the HTTP result.
        assertEquals(tops.get(0).get().length, ((List) redisTemplate.boundValueOps("MoneyLogTop100").get()).size());
    }

    @Test
    void packageIsSplitIntoRedisQueue() throws Exception {
        redisTemplate.delete("MONEY_QUEUE_NAME");
        // 10 with count 5 means five shares adding up to 1000 cents; the wait ends once no package
        // is still at status 0.
        jdbc.update("INSERT INTO money_package (money, count, status) VALUES (10, 5, 0)");
        waitFor(() -> jdbc.queryForObject("SELECT COUNT(*) FROM money_package WHERE status = 0", Integer.class) == 0);
        List<Double> moneys = redisTemplate.boundListOps("MONEY_QUEUE_NAME").range(0, -1);
        assertEquals(5, moneys.size());
        // The shares are summed in whole cents so that double rounding cannot hide a missing cent.
        assertEquals(1000, moneys.stream().mapToLong(money -> Math.round(money * 100)).sum());
        assertTrue(moneys.stream().allMatch(money -> money >= 0.01));
    }

    @Test
    void grabLogsMoneyAndAnswers() {
        jdbc.update("DELETE FROM money_log WHERE username = 'u3'");
        // Purging stale replies and clearing u3's rows and the queue makes the next reply and row
        // belong to this test.
        rabbitTemplate.execute(channel -> channel.queuePurge("redmessage.queue"));
        redisTemplate.delete("MONEY_QUEUE_NAME");
        // Only one share is queued, so the first grab gets it with code 200 and the second finds
        // the list empty and answers 204.
        redisTemplate.boundListOps("MONEY_QUEUE_NAME").leftPush(5.12);
        JSONObject answer = grab();
        assertEquals(5.12, answer.getDouble("money"));
        assertEquals(200, answer.getIntValue("code"));
        assertEquals(204, grab().getIntValue("code"));
        // Only the successful grab may write a money_log row.
        assertEquals(List.of(5.12), jdbc.queryForList("SELECT money FROM money_log WHERE username = 'u3'", Double.class));
    }

    @Test
    void listShowsOnlyLoggedInUsersRows() {
        jdbc.update("INSERT INTO money_log (username, money) VALUES ('u1', 1.5), ('u2', 2.5)");
        redisTemplate.delete("UserMoneyLog");
        for (String name : List.of("u1", "u2")) {
            MoneyLog[] moneyLogs = list(login(name));
            assertEquals(count(name), moneyLogs.length);
            // The token alone decides the user; the request passes no username.
            assertTrue(List.of(moneyLogs).stream().allMatch(moneyLog -> moneyLog.getUsername().equals(name)));
            // Each user's list must be cached under their name in the UserMoneyLog hash.
            assertEquals(moneyLogs.length, ((List) redisTemplate.boundHashOps("UserMoneyLog").get(name)).size());
        }
    }

    @Test
    void listWithoutTokenIsRefused() {
        assertEquals(401, rest.getForEntity("/mlog/list", String.class).getStatusCodeValue());
    }

    @Test
    void canalRefreshesUsersCacheOnInsert() throws Exception {
        redisTemplate.boundHashOps("UserMoneyLog").delete("u1");
        // The insert skips the application, so only the canal binlog listener can refill u1's hash
        // entry, which the loop waits for.
        jdbc.update("INSERT INTO money_log (username, money) VALUES ('u1', 7.5)");
        waitFor(() -> {
            List moneyLogs = (List) redisTemplate.boundHashOps("UserMoneyLog").get("u1");
            return moneyLogs != null && moneyLogs.size() == count("u1");
        });
    }

    private String login(String name) {
        return rest.postForObject("/login?name=" + name, null, String.class);
    }

    private MoneyLog[] list(String token) {
        return rest.exchange(RequestEntity.get("/mlog/list").header("Authorization", token).build(), MoneyLog[].class).getBody();
    }

    private JSONObject grab() {
        // An empty exchange name routes by queue name; receiveAndConvert waits up to 10 seconds
        // and gives null if no reply comes.
        rabbitTemplate.convertAndSend("", "red.queue", "{\"user\":\"u3\"}");
        return JSON.parseObject((String) rabbitTemplate.receiveAndConvert("redmessage.queue", 10000));
    }

    private int count(String username) {
        return jdbc.queryForObject("SELECT COUNT(*) FROM money_log WHERE username = ?", Integer.class, username);
    }

    private void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Checks every 500 ms and fails after 130 checks, about 65 seconds.
        for (int i = 0; !condition.getAsBoolean(); i++) {
            assertTrue(i < 130, "timed out");
            Thread.sleep(500);
        }
    }
}
