/*
 * Consumes JSON messages from red.queue, each carrying a user field. It asks RedPacketService for
 * a grabbed amount and records a MoneyLog when that amount is positive. It then replies on
 * redmessage.queue with the user, the amount and a status code, so every message gets exactly one
 * reply, whether or not money was grabbed.
 */
package com.itheima.listener;

import com.alibaba.fastjson.JSON;
import com.itheima.domain.MoneyLog;
import com.itheima.service.MoneyLogService;
import com.itheima.service.RedPacketService;

import java.util.HashMap;
import java.util.Map;

import org.springframework.amqp.rabbit.annotation.RabbitListener;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MoneyListener {

    @Autowired
    private RedPacketService redPacketService;

    @Autowired
    private RabbitTemplate rabbitTemplate;

    @Autowired
    private MoneyLogService moneyLogService;

    // 用户抢到红包$，记录数据到MySQL数据库
    @RabbitListener(queues = "red.queue")
    public void moneyList(String message) {
        // 1.获取用户信息 user
        Map<String, Object> moneyMap = JSON.parseObject(message, Map.class);
        System.out.println(moneyMap);

        // 2.用户抢到红包大小
        Double money = redPacketService.grab();

        // 3.用户的抢红包的日志信息写入MySQL[用户/抢的红包金额$]
        if (money != null && money > 0) {

            // Only a positive amount is written. Null, zero or negative results leave the database
            // untouched. A message without a user field makes toString throw here or below.
            moneyLogService.add(new MoneyLog(money, moneyMap.get("user").toString()));
        }

        // 4.将抢到的金额通知用户
        /**
         * {
         *     "user":"xxxx",
         *     "money":5.12,
         *     "code":200
         * }
         */
        Map<String, Object> resultMap = new HashMap<>();
        resultMap.put("user", moneyMap.get("user").toString());
        resultMap.put("money", money);
        // 200 marks a positive grab; anything else gives 204. For example, money 0.0 yields code
        // 204, with money still sent as 0.0, and a null amount is sent as null.
        resultMap.put("code", money != null && money > 0 ? 200 : 204);
        // An empty exchange name uses RabbitMQ's default exchange, which routes by queue name, so
        // the reply lands directly on redmessage.queue.
        rabbitTemplate.convertAndSend("", "redmessage.queue", JSON.toJSONString(resultMap));
    }
}
