#!/usr/bin/env bash
set -e
cd "$(dirname "$0")"
if ! command -v rabbitmq-server >/dev/null; then
  apt-get update && DEBIAN_FRONTEND=noninteractive apt-get install -y mariadb-server redis-server rabbitmq-server
fi
if ! mysqladmin ping >/dev/null 2>&1; then
  install -d -o mysql /run/mysqld
  mysqld_safe --log-bin --binlog-format=ROW --server-id=1 >/dev/null 2>&1 &
  until mysqladmin ping >/dev/null 2>&1; do sleep 1; done
fi
redis-cli ping >/dev/null 2>&1 || redis-server /etc/redis/redis.conf
rabbitmqctl -q ping >/dev/null 2>&1 || rabbitmq-server -detached
until rabbitmqctl -q await_startup >/dev/null 2>&1; do sleep 1; done
mysql -e "CREATE DATABASE IF NOT EXISTS redpacket;
CREATE USER IF NOT EXISTS redpacket IDENTIFIED BY 'redpacket'; GRANT ALL ON redpacket.* TO redpacket;
CREATE USER IF NOT EXISTS canal IDENTIFIED BY 'canal'; GRANT SELECT, REPLICATION SLAVE, REPLICATION CLIENT ON *.* TO canal;"
if ! (: </dev/tcp/127.0.0.1/11111) 2>/dev/null; then
  mvn -q -f stubs/canal/pom.xml compile exec:java >/tmp/canal.log 2>&1 &
  until (: </dev/tcp/127.0.0.1/11111) 2>/dev/null; do kill -0 $! || { cat /tmp/canal.log; exit 1; }; sleep 1; done
fi
