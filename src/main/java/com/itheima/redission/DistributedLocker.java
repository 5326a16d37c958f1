/*
 * Wraps Redisson locks addressed by name. lock tries to take a lock within a wait time and holds
 * it for a lease; unlock releases it only from the thread that owns it.
 */
package com.itheima.redission;

import java.util.concurrent.TimeUnit;

import org.redisson.api.RLock;
import org.redisson.api.RedissonClient;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class DistributedLocker {

    @Autowired
    private RedissonClient redissonClient;

    public Boolean lock(String key, long waitTime, TimeUnit unit, long leaseTime) {
        try {
            // Returns false if the lock is not taken within waitTime; once held, Redisson frees it
            // after leaseTime. The unit parameter comes before leaseTime here but covers both
            // times.
            return redissonClient.getLock(key).tryLock(waitTime, leaseTime, unit);
        } catch (InterruptedException e) {
            e.printStackTrace();
            return false;
        }
    }

    public void unlock(String key) {
        RLock lock = redissonClient.getLock(key);
        // Skips the call when the lease has run out or another thread holds the lock, since
        // RLock.unlock would then throw IllegalMonitorStateException.
        if (lock.isHeldByCurrentThread()) {
            lock.unlock();
        }
    }
}
