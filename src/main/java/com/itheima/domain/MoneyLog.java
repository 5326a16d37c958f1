/*
 * One money_log row: a user and an amount. Lombok adds accessors, equals and hashCode, and a
 * no-arg constructor.
 */
package com.itheima.domain;

import java.io.Serializable;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class MoneyLog implements Serializable {

    private Integer id;
    private String username;
    private Double money;

    /**
     * Takes money first, then username; id is left null.
     */
    public MoneyLog(Double money, String username) {
        this.money = money;
        this.username = username;
    }
}
