/*
 * Provides money-log reads and writes over MoneyLogDao with Redis caching. The current user's list
 * lives in the UserMoneyLog hash keyed by username and is filled from the database on a miss. The
 * ranking list is cached under MoneyLogTop100 with a one-minute expiry. top() refills that cache
 * only in the thread holding the ITHEIMA_top distributed lock, while other callers read the
 * database directly. list() needs SessionThreadLocal to hold a user for the current thread.
 */
package com.itheima.service.impl;

import com.itheima.dao.MoneyLogDao;
import com.itheima.domain.MoneyLog;
import com.itheima.line.SessionThreadLocal;
import com.itheima.redission.DistributedLocker;
import com.itheima.service.MoneyLogService;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;

@Service
public class MoneyLogServiceImpl implements MoneyLogService {

    @Autowired
    private MoneyLogDao moneyLogDao;

    @Autowired
    private SessionThreadLocal sessionThreadLocal;

    @Autowired
    private RedisTemplate redisTemplate;

    @Autowired
    private DistributedLocker distributedLocker;

    // 获取当前登录用户的明细
    @Override
    public List<MoneyLog> list() {

        // 1.先从Redis中获取数据
        List<MoneyLog> moneyLogs = (List<MoneyLog>)redisTemplate.boundHashOps("UserMoneyLog").get(sessionThreadLocal.get().getUsername());
        // A cached empty list is non-null and counts as a hit. Only an absent hash field goes on
        // to the database.
        if(moneyLogs != null){
            return moneyLogs;
        }

        // 2.缓存不存在获取数据，查询MySQL数据库
        moneyLogs = moneyLogDao.list(sessionThreadLocal.get().getUsername());

        // 3.将数据放入缓存
        redisTemplate.boundHashOps("UserMoneyLog").put(sessionThreadLocal.get().getUsername(),moneyLogs);
        return moneyLogs;
    }

    @Override
    public List<MoneyLog> list(String username) {
        // Bypasses the cache. The Canal insert handler uses this result to overwrite the user's
        // UserMoneyLog entry.
        return moneyLogDao.list(username);
    }

    // 从缓存获取数据
    public List<MoneyLog> getTopList(String key){
        // Reads the UserMoneyLog hash field for the given key, not the MoneyLogTop100 value, and
        // returns null when that field is absent.
        Object moneyLogs = redisTemplate.boundHashOps("UserMoneyLog").get(key);
        if(moneyLogs != null){
            return (List<MoneyLog>) moneyLogs;
        }
        return null;
    }

    @Override
    public int add(MoneyLog moneyLog) {

        return moneyLogDao.add(moneyLog);
    }

    // 抢红包TOP100
    @Override
    public List<MoneyLog> top() {

        System.out.println("----ThreadID:" + Thread.currentThread().getId());
        // 从缓存中查找前N条
        String key = "MoneyLogTop100";
        Object mlogs = redisTemplate.boundValueOps(key).get();

        if(mlogs == null) {
            // 缓存未命中时，拿到分布式锁的线程查询数据库并放入缓存
            Boolean locked = distributedLocker.lock("ITHEIMA_top", 10L, TimeUnit.SECONDS, 10L);

            if (locked) {
                try {
                    System.out.println("=============ThreadID:" + Thread.currentThread().getId());
                    // The lock holder sleeps 50 * 1000 = 50000 ms while holding the lock, before
                    // loading and caching the data.
                    Thread.sleep(50 * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // mlogs still holds the null read from Redis above and is not read again, so this
                // branch is taken every time.
                if(mlogs==null) {
                    mlogs =  moneyLogDao.top();
                    if (mlogs != null) {
                        redisTemplate.boundValueOps(key).set(mlogs);
                        // The expiry is a separate call after set, so the key briefly exists
                        // without a TTL between the two calls.
                        redisTemplate.expire(key, 1, TimeUnit.MINUTES);
                    }
                }
                distributedLocker.unlock("ITHEIMA_top");
            } else {
                // Callers that miss the lock query the database on every call and leave the cache
                // untouched.
                mlogs = moneyLogDao.top();
            }
        }

        // Returns null when the DAO returned null, since nothing is cached in that case.
        return (List<MoneyLog>) mlogs;
    }


    /**
     * The same cache-aside read as top(), but without a lock. Every caller first waits 50 seconds,
     * then each caller that still sees a miss queries the database and writes the cache.
     */
    public List<MoneyLog> top1() {


            try {
                System.out.println("ThreadID:" + Thread.currentThread().getId());
                Thread.sleep(50*1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        // 从缓存中查找前N条
        String key = "MoneyLogTop100";
        Object mlogs = redisTemplate.boundValueOps(key).get();
        if(mlogs == null){
            System.out.println("Java后台查找数据！");
           mlogs =  moneyLogDao.top();
            if (mlogs != null) {
                redisTemplate.boundValueOps(key).set(mlogs);
                redisTemplate.expire(key,1,TimeUnit.MINUTES);
            }
        }

        return (List<MoneyLog>) mlogs;
    }
}
