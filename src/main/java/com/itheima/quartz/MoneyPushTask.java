/*
 * On a fixed schedule, fetches one money package from the DAO and marks it by id. It splits the
 * package's total into count amounts and pushes each amount onto the Redis list MONEY_QUEUE_NAME.
 */
package com.itheima.quartz;

import com.itheima.arithmetic.ReducePriceUtils;
import com.itheima.dao.MoneyPackageDao;
import com.itheima.domain.MoneyPackage;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

@Component
public class MoneyPushTask {

    @Autowired
    private MoneyPackageDao moneyPackageDao;

    @Autowired
    private RedisTemplate redisTemplate;

    /**
     * The cron fields fire at second 0 and second 30 of every minute, so the task runs twice a
     * minute.
     */
    @Scheduled(cron = "0/30 * * * * ?")
    public void pushMoney(){

        // 1.从MySQL数据库获取未生成的红包清单
        MoneyPackage moneyPackage = moneyPackageDao.findOne();

        // When the DAO returns no package, the run does nothing until the next tick.
        if(moneyPackage != null) {

            // 2.修改MySQL数据库数据的状态，未生成 => 已生成
            moneyPackageDao.modify(moneyPackage.getId());

            // 3.拆分红包金额，放入Redis队列
            List<Double> moneys = ReducePriceUtils.splitReducePrice(moneyPackage.getMoney(), moneyPackage.getCount());
            // The amounts are copied into an array so that leftPushAll's varargs pushes each one
            // as its own list element, rather than pushing the whole List as a single value.
            Double[] doubles = new Double[moneys.size()];
            moneys.toArray(doubles);

            redisTemplate.boundListOps("MONEY_QUEUE_NAME").leftPushAll(doubles);
        }
    }
}
