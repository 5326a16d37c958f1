/*
 * Takes one pre-split share from the Redis list MONEY_QUEUE_NAME and returns its amount.
 */
package com.itheima.service.impl;

import com.itheima.service.RedPacketService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;

@Service
public class RedPacketServiceImpl implements RedPacketService {

    @Autowired
    private RedisTemplate redisTemplate;

    @Override
    public Double grab() {
        // rightPop removes the right end and gives null when the list is empty or missing. The
        // test pushes on the left, so shares leave in the order they were pushed.
        return (Double) redisTemplate.boundListOps("MONEY_QUEUE_NAME").rightPop();
    }
}
