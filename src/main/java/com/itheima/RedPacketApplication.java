/*
 * Starts the Spring Boot application, turns on scheduled tasks and registers the MyBatis mappers
 * found in com.itheima.dao. It also supplies the shared beans: an HTTP client, a Redisson client
 * for the same single Redis server that Spring's Redis settings name, and the two AMQP queues that
 * grab requests and their replies travel through.
 */
package com.itheima;

import org.mybatis.spring.annotation.MapperScan;
import org.redisson.Redisson;
import org.redisson.api.RedissonClient;
import org.redisson.config.Config;
import org.springframework.amqp.core.Queue;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.data.redis.RedisProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.web.client.RestTemplate;

@SpringBootApplication
@EnableScheduling
@MapperScan("com.itheima.dao")
public class RedPacketApplication {

    public static void main(String[] args) {
        SpringApplication.run(RedPacketApplication.class, args);
    }

    @Bean
    public RestTemplate restTemplate() {
        return new RestTemplate();
    }

    @Bean
    public RedissonClient redissonClient(RedisProperties redisProperties) {
        Config config = new Config();
        config.useSingleServer().setAddress("redis://" + redisProperties.getHost() + ":" + redisProperties.getPort());
        return Redisson.create(config);
    }

    @Bean
    public Queue redQueue() {
        // The tests publish grab requests here by queue name through the default exchange;
        // Queue(name) declares it durable, non-exclusive and not auto-deleted.
        return new Queue("red.queue");
    }

    @Bean
    public Queue redMessageQueue() {
        // The tests read the reply to each grab request from this queue.
        return new Queue("redmessage.queue");
    }
}
