-- The metadata tables of the programs whose records sit in the database hydrocarbon (every program but the
-- development side's): model (CC) metadata read by DbMetadataLoader, template (CA) metadata read by
-- DbCAMetadataLoader, DD metadata read by DatabaseDDMetadataReader.
CREATE DATABASE IF NOT EXISTS hydrocarbon CHARACTER SET utf8mb4 COLLATE utf8mb4_bin;
USE hydrocarbon;
CREATE TABLE IF NOT EXISTS t_cc_metadata (
  id BIGINT PRIMARY KEY,
  program_code BIGINT NOT NULL,
  create_time DATETIME,
  type INT,
  label INT,
  content LONGBLOB,
  c_order INT,
  description VARCHAR(255),
  component_code BIGINT,
  KEY idx_cc_program (program_code)
);
CREATE TABLE IF NOT EXISTS t_cc_metadata_history LIKE t_cc_metadata;
CREATE TABLE IF NOT EXISTS t_ca_metadata (
  id BIGINT PRIMARY KEY,
  program_code BIGINT NOT NULL,
  create_time DATETIME,
  version VARCHAR(32),
  type INT,
  label VARCHAR(255),
  content LONGBLOB,
  c_order INT,
  description VARCHAR(255),
  component_code VARCHAR(64),
  KEY idx_ca_program (program_code)
);
CREATE TABLE IF NOT EXISTS t_ca_metadata_history LIKE t_ca_metadata;
CREATE TABLE IF NOT EXISTS t_cc_ddmetadata (
  id BIGINT PRIMARY KEY,
  program_code BIGINT NOT NULL,
  create_time DATETIME,
  type INT,
  content LONGBLOB,
  description VARCHAR(255),
  KEY idx_dd_program (program_code)
);
