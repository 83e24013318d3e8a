USE hydrocarbon;
DELETE FROM t_cc_ddmetadata WHERE program_code = 910000000000000001;
-- The test program 910000000000000001 (src/test/resources/renvavex): its DD metadata, from which the ddl code
-- (ProgramMetadataLoader -> DDMetadataExecutor) makes its tables. One row per DDMetadataType code (1 MODEL, 2 MIRDB,
-- 3 RELA, 4 RELAGROUP, 5 MODELITEM, 6 CASENUMITEM, 7 RDBINDEX, 8 RDBINDEXITEM), each a plain JSON array of the ddl.vo
-- DD* objects as DBDDMetadataCreater writes them. Codes: data type 105 string, 2 int, 103 long, 8 date; col role
-- 2 key, 3 edit time, 4 create time, 201 value, 8-11 file key/name/size/suffix; model type 1, value item 11, enum
-- item 12, file item 19; relation type 2 (many), storage mode 1 (table with the abc0914 relation type column).
INSERT INTO t_cc_ddmetadata (id, program_code, create_time, type, content, description) VALUES
(9100901, 910000000000000001, NOW(), 1, '[
 {"code":"abcbe002","dataType":103,"primaryColName":"abp0001","belongModel":"abcbe002","modelType":1,"needHistory":0,"recordNeedCache":1,"relationNeedCache":0,"needCreateFile":0,"needRunningLogger":0},
 {"code":"abcbe003","dataType":103,"primaryColName":"abp0001","belongModel":"abcbe003","modelType":1,"needHistory":0,"recordNeedCache":1,"relationNeedCache":0,"needCreateFile":0,"needRunningLogger":0},
 {"code":"tstbe101","dataType":103,"primaryColName":"abp0001","belongModel":"tstbe101","modelType":1,"needHistory":0,"recordNeedCache":1,"relationNeedCache":0,"needCreateFile":1,"needRunningLogger":0},
 {"code":"tstbe201","dataType":103,"primaryColName":"abp0001","belongModel":"tstbe201","modelType":1,"needHistory":0,"recordNeedCache":1,"relationNeedCache":0,"needCreateFile":0,"needRunningLogger":0}]', 'MODEL'),
(9100902, 910000000000000001, NOW(), 2, '[
 {"id":9100921,"itemCode":"abcbe002","colRole":2,"colName":"abp0001","dataType":103,"dataLength":"20","belongTable":"t_abcbe002","belongModel":"abcbe002","usingState":1,"programCode":910000000000000001},
 {"id":9100922,"itemCode":"abcbe002","colRole":3,"colName":"abcbe002_ed","dataType":103,"dataLength":"20","belongTable":"t_abcbe002","belongModel":"abcbe002","usingState":1,"programCode":910000000000000001},
 {"id":9100923,"itemCode":"abcbe002","colRole":4,"colName":"abcbe002_cd","dataType":103,"dataLength":"20","belongTable":"t_abcbe002","belongModel":"abcbe002","usingState":1,"programCode":910000000000000001},
 {"id":9100924,"itemCode":"abcb006","colRole":201,"colName":"abcb006","dataType":105,"dataLength":"64","belongTable":"t_abcbe002","belongModel":"abcbe002","usingState":1,"programCode":910000000000000001},
 {"id":9100925,"itemCode":"abcb047","colRole":201,"colName":"abcb047","dataType":105,"dataLength":"128","belongTable":"t_abcbe002","belongModel":"abcbe002","usingState":1,"programCode":910000000000000001},
 {"id":9100926,"itemCode":"abcb043","colRole":201,"colName":"abcb043","dataType":105,"dataLength":"32","belongTable":"t_abcbe002","belongModel":"abcbe002","usingState":1,"programCode":910000000000000001},
 {"id":9100927,"itemCode":"abcb615","colRole":201,"colName":"abcb615","dataType":105,"dataLength":"255","belongTable":"t_abcbe002","belongModel":"abcbe002","usingState":1,"programCode":910000000000000001},
 {"id":9100931,"itemCode":"abcbe003","colRole":2,"colName":"abp0001","dataType":103,"dataLength":"20","belongTable":"t_abcbe003","belongModel":"abcbe003","usingState":1,"programCode":910000000000000001},
 {"id":9100932,"itemCode":"abcbe003","colRole":3,"colName":"abcbe003_ed","dataType":103,"dataLength":"20","belongTable":"t_abcbe003","belongModel":"abcbe003","usingState":1,"programCode":910000000000000001},
 {"id":9100933,"itemCode":"abcbe003","colRole":4,"colName":"abcbe003_cd","dataType":103,"dataLength":"20","belongTable":"t_abcbe003","belongModel":"abcbe003","usingState":1,"programCode":910000000000000001},
 {"id":9100934,"itemCode":"abcb046","colRole":201,"colName":"abcb046","dataType":105,"dataLength":"32","belongTable":"t_abcbe003","belongModel":"abcbe003","usingState":1,"programCode":910000000000000001},
 {"id":9100941,"itemCode":"tstbe101","colRole":2,"colName":"abp0001","dataType":103,"dataLength":"20","belongTable":"t_tstbe101","belongModel":"tstbe101","usingState":1,"programCode":910000000000000001},
 {"id":9100942,"itemCode":"tstbe101","colRole":3,"colName":"tstbe101_ed","dataType":103,"dataLength":"20","belongTable":"t_tstbe101","belongModel":"tstbe101","usingState":1,"programCode":910000000000000001},
 {"id":9100943,"itemCode":"tstbe101","colRole":4,"colName":"tstbe101_cd","dataType":103,"dataLength":"20","belongTable":"t_tstbe101","belongModel":"tstbe101","usingState":1,"programCode":910000000000000001},
 {"id":9100944,"itemCode":"tstb102","colRole":201,"colName":"tstb102","dataType":105,"dataLength":"64","belongTable":"t_tstbe101","belongModel":"tstbe101","usingState":1,"programCode":910000000000000001},
 {"id":9100945,"itemCode":"tstb103","colRole":201,"colName":"tstb103","dataType":2,"dataLength":"11","belongTable":"t_tstbe101","belongModel":"tstbe101","usingState":1,"programCode":910000000000000001},
 {"id":9100946,"itemCode":"tstb104","colRole":201,"colName":"tstb104","dataType":105,"dataLength":"32","belongTable":"t_tstbe101","belongModel":"tstbe101","usingState":1,"programCode":910000000000000001},
 {"id":9100947,"itemCode":"tstb105","colRole":201,"colName":"tstb105","dataType":8,"belongTable":"t_tstbe101","belongModel":"tstbe101","usingState":1,"programCode":910000000000000001},
 {"id":9100948,"itemCode":"tstb106","colRole":8,"colName":"tstb106_fk","dataType":105,"dataLength":"32","belongTable":"t_tstbe101","belongModel":"tstbe101","usingState":1,"programCode":910000000000000001},
 {"id":9100949,"itemCode":"tstb106","colRole":9,"colName":"tstb106_fn","dataType":105,"dataLength":"255","belongTable":"t_tstbe101","belongModel":"tstbe101","usingState":1,"programCode":910000000000000001},
 {"id":9100950,"itemCode":"tstb106","colRole":10,"colName":"tstb106_fsk","dataType":103,"dataLength":"20","belongTable":"t_tstbe101","belongModel":"tstbe101","usingState":1,"programCode":910000000000000001},
 {"id":9100951,"itemCode":"tstb106","colRole":11,"colName":"tstb106_fsx","dataType":105,"dataLength":"32","belongTable":"t_tstbe101","belongModel":"tstbe101","usingState":1,"programCode":910000000000000001},
 {"id":9100961,"itemCode":"tstbe201","colRole":2,"colName":"abp0001","dataType":103,"dataLength":"20","belongTable":"t_tstbe201","belongModel":"tstbe201","usingState":1,"programCode":910000000000000001},
 {"id":9100962,"itemCode":"tstbe201","colRole":3,"colName":"tstbe201_ed","dataType":103,"dataLength":"20","belongTable":"t_tstbe201","belongModel":"tstbe201","usingState":1,"programCode":910000000000000001},
 {"id":9100963,"itemCode":"tstbe201","colRole":4,"colName":"tstbe201_cd","dataType":103,"dataLength":"20","belongTable":"t_tstbe201","belongModel":"tstbe201","usingState":1,"programCode":910000000000000001},
 {"id":9100964,"itemCode":"tstb202","colRole":201,"colName":"tstb202","dataType":105,"dataLength":"64","belongTable":"t_tstbe201","belongModel":"tstbe201","usingState":1,"programCode":910000000000000001}]', 'MIRDB'),
(9100903, 910000000000000001, NOW(), 3, '[
 {"typeCode":69328017186241721,"name":"用户角色","leftModelCode":"abcbe002","rightModelCode":"abcbe003","relationType":2,"storageGroup":91802,"programCode":910000000000000001,"belongModel":"abcbe002"},
 {"typeCode":9105,"name":"联系人","leftModelCode":"tstbe101","rightModelCode":"tstbe201","relationType":2,"storageGroup":91801,"programCode":910000000000000001,"belongModel":"tstbe101"},
 {"typeCode":9106,"name":"客户","leftModelCode":"tstbe201","rightModelCode":"tstbe101","relationType":2,"storageGroup":91801,"programCode":910000000000000001,"belongModel":"tstbe201"}]', 'RELA'),
(9100904, 910000000000000001, NOW(), 4, '[
 {"idGroup":91801,"storageModeGroup":1,"tableNameGroup":"t_tstbe101_r1","colNameGroup":"abc0913","primaryColNameGroup":"abp0001","modelCode":"tstbe101"},
 {"idGroup":91802,"storageModeGroup":1,"tableNameGroup":"t_abcbe002_r1","colNameGroup":"abc0913","primaryColNameGroup":"abp0001","modelCode":"abcbe002"}]', 'RELAGROUP'),
(9100905, 910000000000000001, NOW(), 5, '[
 {"code":"abcbe002","name":"用户","type":1,"belongModel":"abcbe002","usingState":1,"programCode":910000000000000001},
 {"code":"abcb006","name":"用户名","type":11,"parent":"abcbe002","belongModel":"abcbe002","usingState":1,"programCode":910000000000000001},
 {"code":"abcb047","name":"密码","type":11,"parent":"abcbe002","belongModel":"abcbe002","usingState":1,"programCode":910000000000000001},
 {"code":"abcb043","name":"项目","type":11,"parent":"abcbe002","belongModel":"abcbe002","usingState":1,"programCode":910000000000000001},
 {"code":"abcb615","name":"简历","type":11,"parent":"abcbe002","belongModel":"abcbe002","usingState":1,"programCode":910000000000000001},
 {"code":"abcbe003","name":"角色","type":1,"belongModel":"abcbe003","usingState":1,"programCode":910000000000000001},
 {"code":"abcb046","name":"模块","type":11,"parent":"abcbe003","belongModel":"abcbe003","usingState":1,"programCode":910000000000000001},
 {"code":"tstbe101","name":"客户","type":1,"belongModel":"tstbe101","usingState":1,"programCode":910000000000000001},
 {"code":"tstb102","name":"名称","type":11,"parent":"tstbe101","belongModel":"tstbe101","usingState":1,"programCode":910000000000000001},
 {"code":"tstb103","name":"数量","type":11,"parent":"tstbe101","belongModel":"tstbe101","usingState":1,"programCode":910000000000000001},
 {"code":"tstb104","name":"等级","type":12,"parent":"tstbe101","belongModel":"tstbe101","usingState":1,"programCode":910000000000000001},
 {"code":"tstb105","name":"日期","type":11,"parent":"tstbe101","belongModel":"tstbe101","usingState":1,"programCode":910000000000000001},
 {"code":"tstb106","name":"附件","type":19,"parent":"tstbe101","belongModel":"tstbe101","usingState":1,"programCode":910000000000000001},
 {"code":"tstbe201","name":"联系人","type":1,"belongModel":"tstbe201","usingState":1,"programCode":910000000000000001},
 {"code":"tstb202","name":"姓名","type":11,"parent":"tstbe201","belongModel":"tstbe201","usingState":1,"programCode":910000000000000001}]', 'MODELITEM'),
(9100906, 910000000000000001, NOW(), 6, '[
 {"id":9104,"name":"等级","parentId":1,"usingState":1,"programCode":910000000000000001},
 {"id":910401,"name":"A","parentId":9104,"usingState":1,"programCode":910000000000000001},
 {"id":910402,"name":"B","parentId":9104,"usingState":1,"programCode":910000000000000001}]', 'CASENUMITEM'),
(9100907, 910000000000000001, NOW(), 7, '[]', 'RDBINDEX'),
(9100908, 910000000000000001, NOW(), 8, '[]', 'RDBINDEXITEM');
