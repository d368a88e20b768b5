#!/usr/bin/env bash
# Installs MariaDB from Debian's packages if missing, starts it, and creates the database and
# user that src/main/resources/application.properties names. The tables come with the first start.
set -e
if ! command -v mariadbd >/dev/null 2>&1; then
    apt-get update
    DEBIAN_FRONTEND=noninteractive apt-get install -y mariadb-server
fi
if ! mariadb-admin ping >/dev/null 2>&1; then
    service mariadb start
fi
mariadb -e "CREATE DATABASE IF NOT EXISTS capripol;
    CREATE USER IF NOT EXISTS 'capripol'@'localhost' IDENTIFIED BY 'capripol';
    GRANT ALL ON capripol.* TO 'capripol'@'localhost';"
