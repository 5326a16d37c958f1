/*
 * MyBatis mapper for money_log rows: one user's rows, inserting a username with an amount, and the
 * hundred largest amounts.
 */
package com.itheima.dao;

import com.itheima.domain.MoneyLog;

import java.util.List;

import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Select;

public interface MoneyLogDao {

    @Select("SELECT * FROM money_log WHERE username = #{username}")
    List<MoneyLog> list(String username);

    @Insert("INSERT INTO money_log (username, money) VALUES (#{username}, #{money})")
    int add(MoneyLog moneyLog);

    /**
     * Rows with equal money come back in no fixed order.
     */
    @Select("SELECT * FROM money_log ORDER BY money DESC LIMIT 100")
    List<MoneyLog> top();
}
