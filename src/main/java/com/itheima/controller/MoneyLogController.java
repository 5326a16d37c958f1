/*
 * Exposes two JSON read endpoints under /mlog, each handing straight off to MoneyLogService. /top
 * returns the ranking list; /list returns the entries of the user held in the current thread's
 * session context.
 */
package com.itheima.controller;

import com.itheima.domain.MoneyLog;
import com.itheima.service.MoneyLogService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/mlog")
public class MoneyLogController {

    @Autowired
    private MoneyLogService moneyLogService;

    // 抢红包TOP100
    @GetMapping(value = "/top")
    public List<MoneyLog> top() {

        // 1.调用Java获取数据
        return moneyLogService.top();
    }


    // 获取当前登录用户的明细
    @GetMapping(value = "/list")
    public List<MoneyLog> list() {

        // 1.调用Java获取数据
        return moneyLogService.list();
    }

}
