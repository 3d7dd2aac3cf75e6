#!/usr/bin/env bash
# Installs MariaDB and Redis from Debian's packages when missing, starts them when they are not
# running, and creates the platform's database and its user. Does nothing where all of it is there.
set -eu
SUDO=""
[ "$(id -u)" -eq 0 ] || SUDO="sudo"

missing=""
command -v mariadbd >/dev/null 2>&1 || [ -x /usr/sbin/mariadbd ] || missing="$missing mariadb-server"
command -v redis-server >/dev/null 2>&1 || missing="$missing redis-server"
if [ -n "$missing" ]; then
    $SUDO apt-get update -qq
    DEBIAN_FRONTEND=noninteractive $SUDO apt-get install -y -qq $missing >/dev/null
fi

if ! redis-cli ping >/dev/null 2>&1; then
    $SUDO redis-server --daemonize yes --bind 127.0.0.1 --port 6379 --dir /tmp >/dev/null
    for _ in $(seq 1 50); do redis-cli ping >/dev/null 2>&1 && break; sleep 0.2; done
fi

if ! $SUDO mariadb-admin ping >/dev/null 2>&1; then
    $SUDO mkdir -p /run/mysqld && $SUDO chown mysql:mysql /run/mysqld
    [ -d /var/lib/mysql/mysql ] || $SUDO mariadb-install-db --user=mysql >/dev/null
    ($SUDO mariadbd-safe --user=mysql --bind-address=127.0.0.1 >/dev/null 2>&1 &)
    for _ in $(seq 1 100); do $SUDO mariadb-admin ping >/dev/null 2>&1 && break; sleep 0.3; done
fi

$SUDO mariadb -e "CREATE DATABASE IF NOT EXISTS clbs DEFAULT CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS 'clbs'@'localhost' IDENTIFIED BY 'clbs';
CREATE USER IF NOT EXISTS 'clbs'@'127.0.0.1' IDENTIFIED BY 'clbs';
GRANT ALL ON clbs.* TO 'clbs'@'localhost';
GRANT ALL ON clbs.* TO 'clbs'@'127.0.0.1';"
