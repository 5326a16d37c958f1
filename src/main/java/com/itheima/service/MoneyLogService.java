/*
 * Service contract for money logs: listing rows with or without a username, adding a log and
 * fetching the top entries.
 */
package com.itheima.service;

import com.itheima.domain.MoneyLog;

import java.util.List;

public interface MoneyLogService {

    List<MoneyLog> list();

    List<MoneyLog> list(String username);

    int add(MoneyLog moneyLog);

    List<MoneyLog> top();
}
