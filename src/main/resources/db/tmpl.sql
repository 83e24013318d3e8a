-- Page templates and menus (CA metadata) that DbCAMetadataLoader reads for a program. With no
-- hydrocarbon.develop.programCode set, the data source router sends the default program
-- (hydrocarbon.programCode, 232229551710445570) to the database hg2-66088 (MysqlDevDbSetup).
-- Each row holds the JSON array of one template type (TmplType code); version 'v1' picks
-- V1TmplConfigCacheBuilder (TemplateCache).
CREATE DATABASE IF NOT EXISTS `hg2-66088` CHARACTER SET utf8mb4 COLLATE utf8mb4_bin;
USE `hg2-66088`;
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
CREATE TABLE IF NOT EXISTS t_ca_metadata_history (
  id BIGINT,
  program_code BIGINT,
  create_time DATETIME,
  version VARCHAR(32),
  type INT,
  label VARCHAR(255),
  content LONGBLOB,
  c_order INT,
  description VARCHAR(255),
  component_code VARCHAR(64)
);
-- A block with one level-1 menu and four level-2 menus: 910301 for every client, 910302 for PC
-- only, 910303 only for users holding the auth tmpl-admin, 910304 a hidden page.
REPLACE INTO t_ca_metadata (id, program_code, create_time, version, type, label, content, c_order, description) VALUES
(910001, 232229551710445570, NOW(), 'v1', 12, 'block_menu',
 '[{"id":910101,"title":"TmplBlock","order":1}]', 1, NULL),
(910002, 232229551710445570, NOW(), 'v1', 1201, 'menu_level1',
 '[{"id":910201,"blockId":910101,"title":"TmplL1","describe":"tmpl level-1","order":1}]', 2, NULL),
(910003, 232229551710445570, NOW(), 'v1', 1202, 'menu_level2',
 '[{"id":910301,"sideMenuLevel1Id":910201,"title":"TmplL2a","order":1,"messageBar":"1","facePlateSet":[1,8],"clientTypeSet":[0]},{"id":910302,"sideMenuLevel1Id":910201,"title":"TmplL2b","order":2,"facePlateSet":[2],"clientTypeSet":[1]},{"id":910303,"sideMenuLevel1Id":910201,"title":"TmplL2c","order":3,"messageBar":"1","authoritySet":["tmpl-admin"],"clientTypeSet":[0]},{"id":910304,"sideMenuLevel1Id":910201,"title":"TmplL2d","order":4,"messageBar":"1","pageType":"隐藏","clientTypeSet":[0]}]', 3, NULL),
-- A light service (karui serv) of a type that runs no query, matched on /tmplks/item/{code}; the
-- system config names the default block; a context source.
(910004, 232229551710445570, NOW(), 'v1', 11, 'kssevice_main',
 '[{"id":910801,"title":"TmplKs","moduleName":"tmplmod","type":"multi-update","path":"tmplks/item/{code}","description":"tmpl ks"}]', 4, NULL),
(910007, 232229551710445570, NOW(), 'v1', 1302, 'config_system',
 '{"defaultBlockId":910101}', 7, NULL),
(910008, 232229551710445570, NOW(), 'v1', 16, 'context_source_configTmpl',
 '[{"id":910701,"title":"TmplCtx","moduleName":"tmplmod","groupId":910401,"order":1}]', 8, NULL);
