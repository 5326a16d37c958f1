/*
 * Logs a user in by looking the user up by name and, when found, returns a JWT built from that
 * user's username and name. It also serves a user record by name after a fixed ten-second pause.
 */
package com.itheima.controller;

import com.itheima.domain.UserInfo;
import com.itheima.service.UserInfoService;
import com.itheima.util.JwtTokenUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RestController;

// 用户接口
@RestController
public class UserInfoController {

    @Autowired
    private UserInfoService userInfoService;

    @PostMapping(value = "/login")
    public String login(String name) throws Exception {
        // A null lookup skips token creation and falls through to the error text, which is
        // returned in the same String response as a token would be.
        UserInfo userInfo = userInfoService.get(name);
        if(userInfo != null){

            // Claims carried inside the token. A fresh random UUID is passed as the token id, and
            // 1000000000 is passed as the third argument to generateTokenUser.
            Map<String,Object> userMap = new HashMap<>();
            userMap.put("username",userInfo.getUsername());
            userMap.put("name",userInfo.getName());

            // 2.生成Token
            return JwtTokenUtil.generateTokenUser(UUID.randomUUID().toString(),userMap,1000000000);
        }
        return "账号或密码错误";
    }

    @GetMapping(value = "/user/{name}")
    public UserInfo one(@PathVariable(value = "name") String name){
        try {
            // Blocks the request thread for 10*1000 = 10000 ms before the lookup. An interrupt is
            // printed, and the lookup still runs.
            Thread.sleep(10*1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return userInfoService.get(name);
    }
}
