-- The account and database that application.properties names; the account makes each program's database.
CREATE DATABASE IF NOT EXISTS hydrocarbon CHARACTER SET utf8mb4 COLLATE utf8mb4_bin;
CREATE USER IF NOT EXISTS 'hydrocarbon'@'localhost' IDENTIFIED BY 'hydrocarbon';
GRANT ALL PRIVILEGES ON *.* TO 'hydrocarbon'@'localhost';
FLUSH PRIVILEGES;
