/*
 * Handles rows inserted into the money_log table as reported by the Canal client. It reloads that
 * user's full money-log list from MoneyLogService and stores it in the Redis hash UserMoneyLog
 * under the username. It then sends a GET to the configured purge URL.
 */
package com.itheima.canal;

import com.itheima.domain.MoneyLog;
import com.itheima.service.MoneyLogService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Component;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

import top.javatool.canal.client.annotation.CanalTable;
import top.javatool.canal.client.handler.EntryHandler;

@CanalTable(value = "money_log")
@Component
public class MoneyLogSync implements EntryHandler<MoneyLog> {

    @Autowired
    private MoneyLogService moneyLogService;

    @Autowired
    private RedisTemplate redisTemplate;

    @Autowired
    private RestTemplate restTemplate;

    @Value("${purge.url}")
    private String purgeUrl;

    @Override
    public void insert(MoneyLog moneyLog) {

        // 1.查询当前用户的所有数据
        List<MoneyLog> moneyLogs = moneyLogService.list(moneyLog.getUsername());

        // 2.更新缓存
        redisTemplate.boundHashOps("UserMoneyLog").put(moneyLog.getUsername(), moneyLogs);

        // 3.清理页面缓存
        try {
            restTemplate.getForObject(purgeUrl, String.class);
        } catch (RestClientException e) {
            // A failed purge request is only printed. The Redis entry written above stays in place
            // and the handler returns normally.
            System.out.println("暂无缓存");
        }
    }
}
