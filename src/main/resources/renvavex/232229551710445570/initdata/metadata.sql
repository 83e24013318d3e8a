-- Run in each new development database (hg2-<program>, HydrogenDataSourceRouter): the table into which
-- /v3/ccmeta/copy brings the chosen program's model rows, read from there by DbMetadataLoader.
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
