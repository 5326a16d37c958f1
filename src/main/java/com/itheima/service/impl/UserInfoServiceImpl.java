/*
 * Passes the lookup straight to UserInfoDao, with the argument used as the username column value,
 * so a name with no match gives null.
 */
package com.itheima.service.impl;

import com.itheima.dao.UserInfoDao;
import com.itheima.domain.UserInfo;
import com.itheima.service.UserInfoService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class UserInfoServiceImpl implements UserInfoService {

    @Autowired
    private UserInfoDao userInfoDao;

    @Override
    public UserInfo get(String name) {
        return userInfoDao.findOne(name);
    }
}
