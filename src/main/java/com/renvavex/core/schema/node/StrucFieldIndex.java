/*
 * Builds an in-memory catalog of structures, their field groups and fields from the catalog's
 * nodes, then flattens it into module-scoped view objects. Everything runs in the constructor.
 * Node IDs are sorted by kind, and each top-level structure is built recursively into a node tree.
 * Modules from the attribute set are then bound to those structures, and each module's groups,
 * fields and relations become MStrucFieldGroupVO and MStrucFieldVO records keyed by group ID and
 * module name. Widget, form, input and view types, default values, descriptions and value rules
 * come from each field's value type and the repository's item metadata.
 */
package com.renvavex.core.schema.node;

import com.valnoza.query2.BothIdCollector;
import com.valnoza.query2.IdCollector;
import com.renvavex.carbon.enun.AttributeValueType;
import com.renvavex.carbon.util.MapUtil;
import com.renvavex.carbon.util.StringHelper;
import com.renvavex.carboncore.column.ColumnNames;
import com.renvavex.carboncore.metadata.CalculationType;
import com.renvavex.carboncore.metadata.CalculatedItemType;
import com.renvavex.carboncore.model2.AttributeSet;
import com.renvavex.carboncore.model2.ConfigItem;
import com.renvavex.carboncore.model.AccessMode;
import com.renvavex.carboncore.model.Cardinality;
import com.renvavex.carboncore.model.FieldKind;
import com.renvavex.carboncore.model.ModelType;
import com.renvavex.carboncore.vo.meta.MStrucFieldGroupVO;
import com.renvavex.carboncore.vo.meta.MStrucFieldVO;
import com.renvavex.carboncore.vo.meta.ModuleVO;
import com.renvavex.carboncore.vo.meta.ValueRuleVO;
import com.renvavex.core.storage.EnumLookup;
import com.renvavex.core.criteria.mapping.CriteriaBuilder;
import com.renvavex.core.field.meta.ExtendedCondition;
import com.renvavex.core.field.meta.FieldDefinition;
import com.renvavex.core.field.meta.NamedFieldSpec;
import com.renvavex.core.metadata.ModelMetadata;
import com.renvavex.core.metadata.ModelMetadata2;
import com.renvavex.core.metadata.RelationMetadata;
import com.renvavex.core.metadata.StatModelMetadata;
import com.renvavex.core.metadata.StructMetadata;
import com.renvavex.core.schema.impl.FieldGroupNode;
import com.renvavex.core.schema.impl.FieldNode;
import com.renvavex.core.schema.impl.Group1DNode;
import com.renvavex.core.schema.impl.Group2DNode;
import com.renvavex.core.schema.impl.RcFieldNode;
import com.renvavex.core.schema.impl.RecordSchema;
import com.renvavex.core.schema.impl.RefFieldNode;
import com.renvavex.core.schema.impl.RefItemNode;
import com.renvavex.core.schema.impl.RefStrucNode;
import com.renvavex.core.schema.impl.RevRefFieldNode;
import com.renvavex.core.ref.model.AttributeRule;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Catalog model for fields of structure (including the predefined fields), which supports
 * finding or getting fields of entry.
 *
 */
public final class StrucFieldIndex {

  private static final Logger log = LoggerFactory
      .getLogger(ModelMetadata.class);

  //结构代码与结构ID之间的对应关系
  private Map<String, Long> strucIdByCode;

  //结构ID与与对应的结构抽象模型之间的对应关系
  private Map<Long, MetaModel> strucById;

  //所有字段组，键包含字段组ID与模块名称
  private Map<String, MStrucFieldGroupVO> fieldGroups;

  //所有字段
  private Collection<MStrucFieldVO> fields;

  //按字段组ID和模块名称分组
  private Map<String, Collection<MStrucFieldVO>> fieldsByGroup;

  //按结构ID分组的图
  private Map<Long, Collection<ModuleVO>> modulesByStrucId;

  //按图名称分组的图
  private Map<String, ModuleVO> modulesByName;

  //按图ID分组的图
  private Map<Long, ModuleVO> modulesById;

  /**
   * Item metadata source used throughout: item types, file-item checks, attribute data types,
   * default values, instructions, value rules, edit-time tables and module configs.
   */
  private ModelMetadata2 repository;

  private StatModelMetadata registry;

  //结构模型
  private StructMetadata catalog;

  /**
   * Consulted by hasUnknownItem for the relation kind of each item ID, and exposed through
   * getItemLookup.
   */
  private RelationMetadata itemLookup;

  /**
   * Only stored and handed out through getExtraRepository.
   */
  private CriteriaBuilder extraRepo;

  /**
   * Passed to every RefStrucNode and used by getDefaultValue to turn enum numbers into enum names.
   */
  private EnumLookup valueContext;

  /**
   * The collaborators are assigned before initialize runs, because building the tree and loading
   * fields read repository, catalog, itemLookup and valueContext.
   */
  public StrucFieldIndex(
          AttributeSet attributeSet
          , ModelMetadata2 repository, StatModelMetadata registry
          , StructMetadata catalog
          , RelationMetadata itemLookup
          , CriteriaBuilder extraRepo, EnumLookup valueContext) {
    this.repository = repository;
    this.registry = registry;
    this.catalog = catalog;
    this.itemLookup = itemLookup;
    this.extraRepo = extraRepo;
    this.valueContext = valueContext;
    initialize(attributeSet);
  }

  /**
   * Two passes over the catalog. The first pass sorts node IDs by kind into temporary maps. The
   * second builds the node tree from each STRUC and then derives the module-level views.
   */
  private void initialize(AttributeSet attributeSet) {
    //结构ID -> 字段组ID与子结构ID
    Map<Long, BothIdCollector> bothIds = new HashMap<>();
    //字段组ID -> 字段ID
    Map<Long, IdCollector> idCollectors = new HashMap<>();
    //结构代码 -> 结构ID
    Map<String, Long> codeToId = new HashMap<>();

    catalog.getNodes().forEach(rule -> {
      Long id = rule.getId();
      // getParentId() carries the ID of the owning node here. Every node other than STRUC is filed
      // under that ID, so a group lands under its structure and a field lands under its group.
      Long parentId = rule.getParentId();

      // STRUC codes become roots. GROUP1D and GROUP2D IDs go on the left side of their owner's
      // collector, and RSTRUC IDs go on the right side as child structures. Every other kind is
      // treated as a field of its owning group.
      switch (rule.getKind()) {
          case STRUC:
              codeToId.put(rule.getName(), rule.getId());
              break;
          case GROUP1D:
          case GROUP2D:
              BothIdCollector entry;
              entry = getOrCreateNode(bothIds, parentId);
              entry.addLeftId(id);
              break;
          case RSTRUC:
              entry = getOrCreateNode(bothIds, parentId);
              entry.addRightId(id);
              break;
          default:
              IdCollector idSet;
              idSet = getOrCreateIdSet(idCollectors, parentId);
              idSet.addId(id);
        }
    });

    // Receives every structure built, top-level and nested alike, keyed by its own ID.
    Map<Long, MetaModel> nodesById = new HashMap<>();
    codeToId.values().forEach(
            strucId -> buildStruc(strucId, null, nodesById, bothIds, idCollectors));

    strucIdByCode = codeToId;
    strucById = nodesById;
    // Must run after strucById is set, since loadFields resolves each module's structure through
    // getStrucById.
    loadFields(attributeSet);

    // Runs last, so every node it looks up already exists in nodesById.
    linkChildren(nodesById);
  }

  /**
   * For each built node, the IDs that catalog.getParentIds returns for that node are mapped back
   * to built nodes and set as its children. Nodes for which the catalog returns null keep their
   * children unchanged.
   */
  private void linkChildren(Map<Long, MetaModel> nodes) {
    nodes.values().forEach(node -> {
      Set<Long> set;
      if ((set = catalog.getParentIds(node.getId())) == null) {
        return;
      }

      Collection<MetaModel> collection;
      collection = new HashSet<>();
      for (Long id : set) {
        collection.add(nodes.get(id));
      }
      node.setChildren(collection);
    });
  }

  /**
   * Fills the given maps in place with the same kind-based sorting that initialize performs
   * inline.
   */
  private void collectRelations(
          Map<Long, BothIdCollector> bothIds
          , Map<Long, IdCollector> idCollectors
          , Map<String, Long> codeToId) {
    catalog.getNodes().forEach(rule -> {
      Long id = rule.getId();
      Long parentId = rule.getParentId();

      switch (rule.getKind()) {
        case STRUC:
          codeToId.put(rule.getName(), rule.getId());
          break;
        case GROUP1D:
        case GROUP2D:
          BothIdCollector entry;
          entry = getOrCreateNode(bothIds, parentId);
          entry.addLeftId(id);
          break;
        case RSTRUC:
          entry = getOrCreateNode(bothIds, parentId);
          entry.addRightId(id);
          break;
        default:
          IdCollector idSet;
          idSet = getOrCreateIdSet(idCollectors, parentId);
          idSet.addId(id);
      }
    });
  }

  /**
   * Returns the collector already filed under id, or creates and files a new one, so all groups
   * and child structures of one structure gather in a single collector.
   */
  private static BothIdCollector getOrCreateNode(
          Map<Long, BothIdCollector> bothIds, Long id) {
    BothIdCollector entry;
    if ((entry = bothIds.get(id)) == null) {
      entry = new BothIdCollector(id);
      bothIds.put(id, entry);
    }

    return entry;
  }

  /**
   * Same get-or-create pattern for group-to-field collectors, so every field of one group lands in
   * one IdCollector.
   */
  private static IdCollector getOrCreateIdSet(
          Map<Long, IdCollector> idCollectors, Long id) {
    IdCollector idSet;
    if ((idSet = idCollectors.get(id)) == null) {
      idSet = new IdCollector(id);
      idCollectors.put(id, idSet);
    }

    return idSet;
  }

  //构建结构模型及其字段组、字段和子结构
  private MetaModel buildStruc(
          Long strucId, String prefix
          , Map<Long, MetaModel> nodes
          , Map<Long, BothIdCollector> bothIds
          , Map<Long, IdCollector> idCollectors) {
    // Builds one structure node recursively and returns it, or returns null for any kind other
    // than STRUC or RSTRUC. Its groups and fields come from the collectors filled during
    // initialization.
    AttributeRule rule;
    rule = catalog.getNode(strucId);
    BothIdCollector bothIdEntry;
    bothIdEntry = bothIds.get(strucId);

    String fullPath;
    // The dotted path grows with nesting: a root named order gives "order", and its child
    // structure items gives "order.items".
    if (prefix == null) {
      fullPath = rule.getName();
    } else {
      fullPath = prefix + "." + rule.getName();
    }

    RecordSchema node;
    // A top-level STRUC becomes a RecordSchema. A nested RSTRUC becomes a RefStrucNode, which also
    // gets the enum lookup.
    switch (rule.getKind()) {
      case STRUC:
        node = new RecordSchema(rule, fullPath, this);
        break;
      case RSTRUC:
        node = new RefStrucNode(
            rule, fullPath, this, valueContext);
        break;
      default:
        return null;
    }
    //建立各个字段聚合规则
    if (bothIdEntry != null) {
      // Each left ID is a group of this structure. A return inside these lambdas only skips the
      // current element, acting as a continue.
      bothIdEntry.getLeftIds().forEach(fieldId -> {
        IdCollector idSet;
        idSet = idCollectors.get(fieldId);

        AttributeRule fieldRule;
        fieldRule = catalog.getNode(fieldId);

        FieldGroupNode fieldGroup;
        switch (fieldRule.getKind()) {
          case GROUP1D:
            fieldGroup = new Group1DNode(fieldRule);
            break;
          case GROUP2D:
            fieldGroup = new Group2DNode(fieldRule, this);
            break;
          default:
            return;
        }

        // A group with no collector, or with no IDs, is still added to the structure, just empty.
        if (idSet != null && idSet.getIds() != null) {
          idSet.getIds().forEach(itemId -> {
            AttributeRule itemRule;
            itemRule = catalog.getNode(itemId);
            FieldNode itemNode;
            switch (itemRule.getKind()) {
              case FIELD:
              case ENUMFIELD:
                // Plain and enum fields become FieldNode. A file item also gets its companion
                // columns.
                itemNode = new FieldNode(itemRule, repository);
                // A file item gets twelve extra string fields besides itself: key, name, suffix
                // and size of the file, then the same four for its icon and for its thumbnail. The
                // first four pass the item's getAccess() value in the access position, while every
                // icon and thumbnail field is fixed to AccessMode.READ. All twelve are registered
                // before the item node itself, which is registered after the switch.
                if (repository.isFileItem(itemRule.getCode())) {
                  fieldGroup.register(new FieldNode(new AttributeRule(
                      FieldKind.FIELD, ColumnNames.uniqueCodeName(itemRule.getName())
                      , itemRule.getAccess()
                      , AttributeValueType.STRING, ColumnNames.fileKeyName(itemRule.getCode())), repository));

                  fieldGroup.register(new FieldNode(new AttributeRule(
                      FieldKind.FIELD, ColumnNames.fileNameAlias(itemRule.getName())
                      , itemRule.getAccess()
                      , AttributeValueType.STRING, ColumnNames.fileNameName(itemRule.getCode())), repository));

                  fieldGroup.register(new FieldNode(new AttributeRule(
                      FieldKind.FIELD, ColumnNames.fileSuffixAlias(itemRule.getName())
                      , itemRule.getAccess()
                      , AttributeValueType.STRING, ColumnNames.fileSuffixName(itemRule.getCode())), repository));

                  fieldGroup.register(new FieldNode(new AttributeRule(
                      FieldKind.FIELD, ColumnNames.fileSizeKbAlias(itemRule.getName())
                      , itemRule.getAccess()
                      , AttributeValueType.STRING, ColumnNames.fileSizeKbName(itemRule.getCode())), repository));

                  fieldGroup.register(new FieldNode(new AttributeRule(
                      FieldKind.FIELD, ColumnNames.fileIconKeyAlias(itemRule.getName())
                      , AccessMode.READ
                      , AttributeValueType.STRING, ColumnNames.fileIconKeyName(itemRule.getCode())), repository));

                  fieldGroup.register(new FieldNode(new AttributeRule(
                      FieldKind.FIELD, ColumnNames.fileIconNameAlias(itemRule.getName())
                      , AccessMode.READ
                      , AttributeValueType.STRING, ColumnNames.fileIconNameName(itemRule.getCode())), repository));

                  fieldGroup.register(new FieldNode(new AttributeRule(
                      FieldKind.FIELD, ColumnNames.fileIconSuffixAlias(itemRule.getName())
                      , AccessMode.READ
                      , AttributeValueType.STRING, ColumnNames.fileIconSuffixName(itemRule.getCode())), repository));

                  fieldGroup.register(new FieldNode(new AttributeRule(
                      FieldKind.FIELD, ColumnNames.fileIconSizeKbAlias(itemRule.getName())
                      , AccessMode.READ
                      , AttributeValueType.STRING, ColumnNames.fileIconSizeKbName(itemRule.getCode())), repository));


                  fieldGroup.register(new FieldNode(new AttributeRule(
                      FieldKind.FIELD, ColumnNames.fileThnKeyAlias(itemRule.getName())
                      , AccessMode.READ
                      , AttributeValueType.STRING, ColumnNames.fileThnKeyName(itemRule.getCode())), repository));

                  fieldGroup.register(new FieldNode(new AttributeRule(
                      FieldKind.FIELD, ColumnNames.fileThnNameAlias(itemRule.getName())
                      , AccessMode.READ
                      , AttributeValueType.STRING, ColumnNames.fileThnNameName(itemRule.getCode())), repository));

                  fieldGroup.register(new FieldNode(new AttributeRule(
                      FieldKind.FIELD, ColumnNames.fileThnSuffixAlias(itemRule.getName())
                      , AccessMode.READ
                      , AttributeValueType.STRING, ColumnNames.fileThnSuffixName(itemRule.getCode())), repository));

                  fieldGroup.register(new FieldNode(new AttributeRule(
                      FieldKind.FIELD, ColumnNames.fileThnSizeKbAlias(itemRule.getName())
                      , AccessMode.READ
                      , AttributeValueType.STRING, ColumnNames.fileThnSizeKbName(itemRule.getCode())), repository));
                }
                break;
              case RFIELD:
                itemNode = new RefFieldNode(itemRule, this);
                break;
              case REFFIELD:
                itemNode = new RefItemNode(itemRule, this);
                break;
              case RREFFIELD:
                itemNode = new RevRefFieldNode(itemRule, this);
                break;
              case RCFIELD:
                itemNode = new RcFieldNode(itemRule, this);
                break;
              default:
                // Items of any other kind are left out of the group.
                return;
            }
            fieldGroup.register(itemNode);
          });
        }
        node.add(fieldGroup);
      });

      // Each child structure is built recursively with this node's path as prefix and attached as
      // a child entry.
      bothIdEntry.getRightIds().forEach(childId -> node.add((ChildNode)buildStruc(childId, fullPath, nodes, bothIds, idCollectors)));
    }

    // Registered after its children, so nested structures sit in the map before their parent.
    nodes.put(strucId, node);
    return node;
  }

  /** 获取所有字段
   *
   */
  public final Collection<MStrucFieldVO> getFields() {
    // Read-only view over the list filled by loadFields.
    return Collections.unmodifiableCollection(fields);
  }

  /** 获取所有字段组
   *
   */
  public final Collection<MStrucFieldGroupVO> getFieldGroups() {
    return Collections.unmodifiableCollection(fieldGroups.values());
  }

  /** 获取指定字段组下的字段
   *
   * @param groupId 字段组ID
   * @param moduleName 模块名称
   * @return 字段
   */
  private List<MStrucFieldVO> findFieldsByGroup(Long groupId
          , String moduleName) {
    // The key joins group ID and module name with "@", so group 12 under module sales is looked up
    // as "12@sales". It returns null when that pair has no fields.
    List<MStrucFieldVO> list;
    list = (List<MStrucFieldVO>) fieldsByGroup.get(groupId + "@" + moduleName);
    if (list != null) {
      return Collections.unmodifiableList(list);
    }
      return null;
  }

  /**
   * A null ID yields null without touching the map.
   */
  public final MetaModel getStrucById(Long id) {
    if (id == null) {
      return null;
    }
    return strucById.get(id);
  }

  /**
   * 获取所有图
   */
  public final List<ModuleVO> getModules() {
    // Returns a fresh list on every call, so changes to it do not reach the index.
    return new ArrayList<>(modulesByName.values());
  }

  /**
   * Resolves the structure from the first dotted segment, for example "order" from
   * "order.items.qty". A path with dots then goes to that structure's findEntryByName with the
   * full path. A code without a known structure returns null.
   */
  public final MetaModel getStrucByPath(String path) {
    if (path == null) {
      log.warn("strucPath cannot be null.");
      return null;
    }

    String code = path.split("\\.")[0];
    MetaModel struc;
    if ((struc = strucById.get(strucIdByCode.get(code))) == null) {
      if (log.isDebugEnabled()) {
        log.debug("{} did not find struc." +
            "It may be relation struc.", path);
      }
      return null;
    }
    ChildNode child;
    if (path.contains(".")) {
      child = struc.findEntryByName(path);
      return child;
    }
    return struc;
  }

  /**
   * Rebuilds all module, group and field collections from scratch. Modules are registered first,
   * because relation groups and reference fields look up the module that owns a related structure.
   */
  private void loadFields(AttributeSet attributeSet) {
    fieldGroups = new HashMap<>();
    fields = new ArrayList<>();
    fieldsByGroup = new HashMap<>();
    modulesByName = new HashMap<>();
    modulesById = new HashMap<>();
    modulesByStrucId = new HashMap<>();

    // A module whose structure ID has no built structure is dropped without a log entry.
    if (attributeSet.getModules() != null) {
      for (ConfigItem configItem : attributeSet.getModules()) {
        ConfigItem item;
        item = configItem;

        Long strucId = item.getStrucId();
        MetaModel struc;
        if ((struc = getStrucById(strucId)) != null) {
          String name = item.getName();
          String strucKey = struc.getKey();
          String strucName = struc.getName();
          // The writable flag is true only when the structure's access is exactly
          // AccessMode.WRITE.
          ModuleVO vo = new ModuleVO(
                  name
                  , item.getTitle()
                  , strucId
                  , strucKey
                  , strucName
                  , item.getEnumMappingId()
                  , item.getCodeName()
                  , item.getTitleName()
                  , struc.getAccess() != null && AccessMode.WRITE == struc.getAccess()
                  , repository.getItemType(struc.getName())
                  , item.getRefModuleNames()
                  , item.getId()
                  , item.getOrder());
          // A module name seen twice keeps only the later one here and in modulesById, while
          // modulesByStrucId keeps both.
          modulesByName.put(name, vo);
          modulesById.put(vo.getId(), vo);
          MapUtil.nullAddedArrayListGet(
                  modulesByStrucId, strucId)
                  .add(vo);
        }
      }
    }

    // Iterates by module name, so each registered module's structure is expanded once per module.
    // The same group can therefore appear under several modules.
    for (ModuleVO m : modulesByName.values()) {
      ModuleVO module;
      module = m;
      //图的编码名称
      String name = module.getName();
      //获取图所属的结构
      MetaModel struc = getStrucById(module.getStrucId());
      //图所属的枚举映射ID
      Long enumMappingId = module.getEnumMappingId();
      if (struc == null) {
        log.warn("丢失的结构，ID:" + module.getStrucId());
        continue;
      }

      //处理1D字段关联---------------------------------------------------------
      struc.getEntries().forEach(group -> {
        // One-dimensional groups are keyed as "groupId@moduleName", so the same group used by two
        // modules yields two records.
        fieldGroups.put(
                group.getId() + "@" + name
                , new MStrucFieldGroupVO(
                        group.getId()
                        , group.getKey()
                        , name
                        , null
                        , null
                        , Integer.valueOf(6)
                        , group.getAccess()
                        , "normal"
                        , null
                        , group.getOrder()
                )
        );

        group.getAttributes().forEach(attr -> {
          // Attributes without an ID are logged and skipped.
          if (attr.getId() == null) {
            if (log.isWarnEnabled()) {
              log.warn("Group1D Error Struc field id is null. "
                  + "{} of {}", attr.getKey(), struc.getKey());
            }
            return;
          }

          // A missing item code is tolerated only for VirtualField attributes. Any other attribute
          // without a name is skipped.
          if (attr.getName() == null && !(attr instanceof VirtualField)) {
            if (log.isWarnEnabled()) {
              log.warn("Group1D Error Struc field item code is null. "
                  + "{} {} of {}"
                  , attr.getId(), attr.getKey(), struc.getKey());
            }
            return;
          }

          // For one-dimensional groups, the field key and its short key are both the attribute
          // key.
          MStrucFieldVO fieldVo = new MStrucFieldVO(
              attr.getId()
              , group.getId()
              , attr.getKey(), attr.getKey()
              , getFormType(attr)
              , getWidgetType(attr)
              , getInputType(attr)
              , getViewType(attr)
              , attr.getValueType()
              , attr.getResolvedId()
              , getFieldLength(attr)
              , attr.getAccess()
              , attr.getName()
              , name
              , getCalculatedItemType(attr.getName())
              , getDefaultValue(attr)
              , getDescription(attr)
              , getValueRule(attr)
              , attr.getOrder()
          );

          // Reference details are filled before the record is stored, so the stored record already
          // carries them.
          fillReference(fieldVo, attr);

          fields.add(fieldVo);
        });
      });

      //处理多属性----------------------------------------------------------------------------------------------------
      struc.getMembers().forEach(group -> {
        fieldGroups.put(
                group.getId() + "@" + name
                , new MStrucFieldGroupVO(
                        group.getId()
                        , group.getKey()
                        , name
                        , null
                        , Integer.valueOf(1)
                        , Integer.valueOf(4)
                        , group.getAccess()
                        , "multiattr"
                        , group.getName()
                        , group.getOrder()
                )
        );

        group.getAttributes().forEach(attr -> {
          // Rules are stricter for multi-attribute groups: a missing ID or item code skips the
          // attribute, even for a VirtualField.
          if (attr.getId() == null || attr.getName() == null) {
            if (log.isWarnEnabled()) {
              log.warn("Group2D Error Struc field"
                  + " {} {} of {}"
                  , attr.getId()
                  , attr.getKey(), struc.getKey());
            }
            return;
          }

          // The full key is qualified by the group key, so attribute city in group addr becomes
          // "addr.city".
          MStrucFieldVO fieldVo = new MStrucFieldVO(
              attr.getId()
              , group.getId()
              , group.getKey() + "." + attr.getKey()
              , attr.getKey()
              , getFormType(attr)
              , getWidgetType(attr)
              , getInputType(attr)
              , getViewType(attr)
              , attr.getValueType()
              , attr.getResolvedId()
              , getFieldLength(attr)
              , attr.getAccess()
              , attr.getName()
              , name
              , getCalculatedItemType(attr.getName())
              , getDefaultValue(attr), getDescription(attr), getValueRule(attr)
              , attr.getOrder()
          );

          fillReference(fieldVo, attr);
          fields.add(fieldVo);
        });
      });

      //处理嵌套 关系----------------------------------------------------------------------------------------------
      struc.getEntryList().forEach(relation -> {

        // The related structure's module is resolved only when a module exists for that structure.
        // Otherwise the relation group's point module stays null.
        String pointModuleName = null;
        if (relation.getStructure() != null) {
            if (modulesByStrucId.containsKey(
                    relation.getStructure().getId())) {
              pointModuleName = resolveModuleName(enumMappingId
                          , relation.getStructure().getId());
            }
        }

        // Relation groups are keyed like plain groups, relation ID plus "@" plus module name. They
        // also carry cardinality and whether any related item is of unknown kind.
        fieldGroups.put(
                relation.getId() + "@" + name
                , new MStrucFieldGroupVO(
                        relation.getId()
                        , relation.getKey()
                        , name
                        , pointModuleName
                        , Integer.valueOf(1)
                        , Integer.valueOf(5)
                        , relation.getAccess()
                        , relation.getNames()
                        , relation.getCardinality()
                        , "relation"
                        , relation.getName()
                        , hasUnknownItem(relation.getIds())
                        , relation.getOrder()
                )
        );

        // Final copies let the lambda below capture the relation and its resolved module name.
        final MetaModel relationStruc = relation;

        final String pointModule;
        pointModule = pointModuleName;

        // Every attribute of the relation becomes a field whose group ID is the relation ID and
        // whose key is prefixed by the relation key.
        relationStruc.getAttributes().forEach(
                attr -> addRelationField(relationStruc, relation, name, pointModule, attr));

        //2级关联
        relation.getEntryList().forEach(subRelation -> {

          String subPointModuleName = null;
          if (subRelation.getStructure() != null) {
              if (modulesByStrucId.containsKey(subRelation.getStructure().getId())) {
                  subPointModuleName = resolveModuleName(enumMappingId, subRelation.getStructure().getId());
              }
          }

          // The key adds the parent relation ID, so sub-relation 31 under relation 30 in module
          // sales becomes "31@30@sales".
          fieldGroups.put(
                  subRelation.getId() + "@" + relation.getId() + "@" + name
                  , new MStrucFieldGroupVO(
                          subRelation.getId()
                          , relation.getId()
                          , subRelation.getKey()
                          , name
                          , subPointModuleName
                          , Integer.valueOf(1)
                          , Integer.valueOf(5)
                          , subRelation.getAccess()
                          , subRelation.getNames()
                          , subRelation.getCardinality()
                          , "relation_2L"
                          , subRelation.getName()
                          , hasUnknownItem(
                          subRelation.getIds())
                          , subRelation.getOrder()
                  )
          );
        });
      });
    }

    if (log.isDebugEnabled()) {
      log.debug("{}", fields.size());
    }

    // Fields are grouped only after all modules are processed, under "groupId@moduleName", where
    // relation fields use the relation ID as group ID.
    for (MStrucFieldVO mvo : fields) {
      MapUtil.nullAddedArrayListGet(fieldsByGroup
              , mvo.getGroupId() + "@"
                      + mvo.getModuleName()).add(mvo);
    }
  }

  /**
   * Returns true for a null or empty set, or when any ID has no relation kind in itemLookup. It
   * returns false only when every ID resolves.
   */
  private boolean hasUnknownItem(Set<Long> set) {
    if (set == null || set.isEmpty()) {
      //如果是空的话当成未知
      return true;
    }

    for (Long id : set) {
      Cardinality kind;
      if ((kind = itemLookup.getRelationKind(id)) == null) {
        return true;
      }
    }
    return false;
  }

  /**
   * The caller must ensure strucId has modules; each call site checks containsKey first. With an
   * enum mapping ID and several modules, the module with that mapping wins. Otherwise the first
   * module the collection yields is used. Example: modules A (mapping 1) and B (mapping 2) with
   * mapping 2 give B, while mapping 3 gives whichever comes first.
   */
  private String resolveModuleName(Long enumMappingId, Long strucId) {
    Collection<ModuleVO> collection;
    collection = modulesByStrucId.get(strucId);

    ModuleVO vo;
    vo = null;
    if (enumMappingId != null && collection.size() > 1) {
      for (ModuleVO c : collection) {
        if (enumMappingId.equals(c.getEnumMappingId())) {
          vo = c;
          break;
        }
      }
    }

    if (vo == null) {
      vo = collection.iterator().next();
    }

    String name;
    name = vo.getName();
    return name;
  }

  /**
   * Acts only on attributes that point at a structure owned by some module. Such a field gets that
   * module's name and, depending on its node type, titles taken from the related structure.
   */
  private void fillReference(MStrucFieldVO mvo
          , AttributeDefinition attr) {
    if (!(attr instanceof HasStructure)) {
      return;
    }

    if (((HasStructure) attr).getStructure() == null) {
      return;
    }

    if (!modulesByStrucId.containsKey(((HasStructure) attr).getStructure().getId())) {
      return;
    }

    MetaModel struc;
    struc = ((HasStructure) attr).getStructure();

    Long strucId = struc.getId();
    // The field's own module supplies the enum mapping ID that picks among modules of the related
    // structure.
    String pointModuleName = resolveModuleName(modulesByName.get(mvo.getModuleName()).getEnumMappingId(), strucId);
    mvo.setPointModuleName(pointModuleName);

    String itemCode = attr.getName();
    // A reverse reference needs an edit-time table and stops without titles when there is none.
    // Its cognition title comes from the table label, and its show title from the node's own
    // label.
    if (attr instanceof RevRefFieldNode) {
      NamedFieldSpec t;
      if ((t = repository.getEditTimeTable(itemCode)) == null) {
        return;
      }

      mvo.setRefCognitionTitle(struc.findByName(t.getLabel()).getKey());
      mvo.setRefShowTitle(struc.findByName(((RevRefFieldNode) attr).getLabel()).getKey());
    } else if (attr instanceof RefFieldNode) {
      AttributeDefinition field;
      if ((field = struc.findByName(itemCode)) != null) {
        mvo.setRefShowTitle(field.getKey());
      }
      mvo.setIs2OneRfield(((RefFieldNode)attr).isRequired());
    } else if (attr instanceof RefItemNode) {
      NamedFieldSpec t;
      if ((t = repository.getEditTimeTable(itemCode)) == null) {
        log.error("No definition information was found for reference property {}", itemCode);
      }

      if (t != null) {
        mvo.setRefCognitionTitle(struc.findByName(t.getLabel()).getKey());
        mvo.setRefShowTitle(struc.findByName(t.getCode()).getKey());
      }
    }
  }

  /**
   * Adds every attribute of struc as a field of the given relation group through addRelationField.
   */
  private void addRelationFields(String moduleName, String pointModuleName
          , ChildNode relation, MetaModel struc) {
    struc.getAttributes().forEach(
            attr -> addRelationField(struc, relation, moduleName, pointModuleName, attr));
  }

  /**
   * Applies the same ID and item-code checks as one-dimensional fields, then records the field
   * under the relation with a "relationKey.attrKey" key.
   */
  private void addRelationField(MetaModel struc, ChildNode relation
          , String moduleName, String pointModuleName, AttributeDefinition attr) {
    if (attr.getId() == null) {
      if (log.isWarnEnabled()) {
        log.warn("Rstruc Error Struc field"
            + " {} {} of {}.id is null"
            , attr.getId(), attr.getKey()
            , struc.getKey());
      }
      return;
    }

    //排除虚拟字段之外没有项目代码的字段
    if (!(attr instanceof VirtualField)
        && attr.getName() == null) {
      if (log.isWarnEnabled()) {
        log.warn("Rstruc Error Struc field"
            + " {} {} of {}.ItemCode is null"
            , attr.getId(), attr.getKey()
            , struc.getKey());
      }
      return;
    }

    MStrucFieldVO fieldVo;
    fieldVo = new MStrucFieldVO(
        attr.getId()
        , relation.getId()
        , relation.getKey() + "." + attr.getKey()
        , attr.getKey()
        , getFormType(attr)
        , getWidgetType(attr)
        , getInputType(attr)
        , getViewType(attr)
        , attr.getValueType()
        , attr.getResolvedId()
        , getFieldLength(attr)
        , attr.getAccess()
        , attr.getName()
        , moduleName
        , getCalculatedItemType(attr.getName())
        , getDefaultValue(attr)
        , getDescription(attr)
        , getValueRule(attr)
        , attr.getOrder()
    );
    // Set before fillReference, which replaces it when the attribute points at its own
    // module-backed structure.
    fieldVo.setPointModuleName(pointModuleName);

    fillReference(fieldVo, attr);
    fields.add(fieldVo);
  }

  /**
   * Only cascade items get a length, the last index of their cascade definition. Other item types
   * and unknown items yield null.
   */
  private Integer getFieldLength(AttributeDefinition attr) {
    Integer length;
    length = null;
    ModelType typeEnum;
    if ((typeEnum = repository.getItemType(attr.getName())) == null) {
      return null;
    }

    switch (typeEnum) {
      case CASCADE_REFERENCE_ITEM:
        length = repository.getCascadeReference(attr.getName()).getLastIndex();
        break;
      case CASCADE_ENUM_ITEM:
        length = repository.getCascadeAttribute(attr.getName()).getLastIndex();
        break;
      default:
        break;
    }
    return length;
  }

  /**
   * Resolves the item code first, so reference and index fields use the code chosen by getItemCode
   * rather than their own name.
   */
  private String getInputType(AttributeDefinition field) {
    return resolveViewType(getItemCode(field));
  }

  private String getViewType(AttributeDefinition field) {
    return resolveInputType(getItemCode(field));
  }

  /**
   * Index-schema attributes use their own name. A RefSelectField uses its label. An ItemRefField
   * uses the edit-time table's code, or null when there is no table. Every other attribute uses
   * its name.
   */
  public final String getItemCode(AttributeDefinition attr) {
    String itemCode = null;
    if (!(attr instanceof IndexSchema)) {
      if (attr instanceof RefSelectField) {
        itemCode = ((RefSelectField) attr).getLabel();
        return itemCode;
      } else if (attr instanceof ItemRefField) {
        NamedFieldSpec t;
        if ((t = repository.getEditTimeTable(attr.getName())) != null) {
          itemCode = t.getCode();
        }
        return itemCode;
      }
    }

    itemCode = attr.getName();
    return itemCode;
  }

  /**
   * 获取字段组件类型，用于前端选择需要加载的控件
   *
   * @param field 字段
   * @return 字段组件类型
   */
  private String getWidgetType(AttributeDefinition field) {
    // Node type is checked before value type, so index and reference fields get a fixed widget
    // whatever their value type. Date-time, file, picture, chemical-structure and video value
    // types map directly. Everything else falls back to resolveInputType on the field's name.
    if (field instanceof IndexSchema) {
      return "relselect";
    } else if (field instanceof RefSelectField || field instanceof ItemRefField) {
      return "refselect";
    }
    if (field.getValueType() == null) {
      return resolveInputType(field.getName());
    }
    switch (field.getValueType()) {
      case DATETIME_HH_STR:
        return "datetime-HH";
      case DATETIME_MM_STR:
        return "datetime-mm";
      case FILE:
        return "file";
      case PICTURE_FILE:
        return "picture";
      case CHEM_STRUCTURE_FILE: //分子结构编辑控件
        return "chemstruc";
      case VIDEO_FILE:
        return "video";
      default:
        return resolveInputType(field.getName());
    }
  }

  /**
   * Index and reference fields use getInputType. Date-time variants collapse to "datetime", and
   * all four file-like value types are shown as "text". A missing value type is logged and falls
   * back to resolveViewType on the name.
   */
  private String getFormType(AttributeDefinition field) {
    if (field instanceof IndexSchema) {
      return getInputType(field);
    } else if (field instanceof RefSelectField || field instanceof ItemRefField) {
      return getInputType(field);
    }

    if (field.getValueType() == null) {
      log.error("The value type of Field {} is null.", field.getKey());
      return resolveViewType(field.getName());
    }
    switch (field.getValueType()) {
      case DATETIME_HH_STR:
        return "datetime";
      case DATETIME_MM_STR:
        return "datetime";
      case FILE:
      case PICTURE_FILE:
      case CHEM_STRUCTURE_FILE:
      case VIDEO_FILE:
        return "text";
      default:
        return resolveViewType(field.getName());
    }
  }

  /**
   * Resolution goes blank code, then the one fixed code, then item type, then the attribute's data
   * type. It returns null when the code is blank or no attribute definition exists. Reference
   * items give "refselect", pre-enumerated strings "preselect", booleans "yes-no-radio" and TEXT
   * "html".
   */
  private String resolveInputType(String code) {
    if (StringHelper.isBlank(code)) {
      return null;
    }

    if (code.equals("abp0001")) {
      return "text";
    }

    ModelType typeEnum;
    if ((typeEnum = repository.getItemType(code)) != null) {
      switch (typeEnum) {
        case REFERENCE_ITEM:
          return "refselect";
        case ENUM_ITEM:
        case DIMENSION_ENUM_ITEM:
          return "select";
        case MULTI_ENUM_ITEM:
          return "multiselect";
        case FILE_ITEM:
          return "file";
        case PREENUM_STRING_ITEM:
          return "preselect";
        case CASCADE_ENUM_ITEM:
        case CASCADE_REFERENCE_ITEM:
          return "caselect";
        default:
          break;
      }
    }

    FieldDefinition fDef;
    if ((fDef = repository.getAttribute(code)) == null) {
      if (log.isInfoEnabled()) {
        log.debug("Item {} did not find RdbMetadata.", code);
      }
      return null;
    }

    switch (fDef.getDataType()) {
      case INT:
      case LONG:
        return "int";
      case DECIMAL:
      case FLOAT:
      case DOUBLE:
        return "decimal";
      case BOOLEAN:
        return "yes-no-radio";
      case STRING:
        // The column comment is read as a length: "200" gives textarea, while "64" or a blank
        // comment gives text.
        if (!StringHelper.isBlank(fDef.getComment())
            && Integer.parseInt(fDef.getComment()) >= 128) {
          return "textarea";
        }
        return "text";
      case TEXT:
        return "html";
      case DATE:
        return "date";
      case TIMESTAMP:
      case DATETIME:
        return "datetime";
      case TIME:
        return "time";
      case PASSWORD:
        return "password";
      default:
        return "text";
    }
  }

  /**
   * Same resolution order as resolveInputType, but reference and pre-enumerated items become
   * "text", booleans "radio" and TEXT "textarea".
   */
  private String resolveViewType(String code) {
    if (StringHelper.isBlank(code)) {
      return null;
    }

    if (code.equals("abp0001")) {
      return "text";
    }

    ModelType typeEnum;
    if ((typeEnum = repository.getItemType(code)) != null) {
      switch (typeEnum) {
        case REFERENCE_ITEM:
          return "text";
        case ENUM_ITEM:
        case DIMENSION_ENUM_ITEM:
          return "select";
        case MULTI_ENUM_ITEM:
          return "multiselect";
        case FILE_ITEM:
          return "file";
        case PREENUM_STRING_ITEM:
          return "text";
        case CASCADE_ENUM_ITEM:
        case CASCADE_REFERENCE_ITEM:
          return "caselect";
        default:
          break;
      }
    }

    FieldDefinition fDef;
    if ((fDef = repository.getAttribute(code)) == null) {
      if (log.isInfoEnabled()) {
        log.info("Item {} did not find RdbMetadata.", code);
      }
      return null;
    }

    switch (fDef.getDataType()) {
      case INT:
      case LONG:
        return "int";
      case DECIMAL:
      case FLOAT:
      case DOUBLE:
        return "decimal";
      case BOOLEAN:
        return "radio";
      case STRING:
        // Same length rule as above: a comment of 128 or more selects textarea.
        if (!StringHelper.isBlank(fDef.getComment())
            && Integer.parseInt(fDef.getComment()) >= 128) {
          return "textarea";
        }
        return "text";
      case TEXT:
        return "textarea";
      case DATE:
        return "date";
      case TIMESTAMP:
      case DATETIME:
        return "datetime";
      case TIME:
        return "time";
      case PASSWORD:
        return "password";
      default:
        return "text";
    }
  }

  public final ModelMetadata2 getRepository() {
    return repository;
  }

  public final StructMetadata getCatalog() {
    return catalog;
  }

  public final RelationMetadata getItemLookup() {
    return itemLookup;
  }

  public final CriteriaBuilder getExtraRepository() {
    return extraRepo;
  }

  /**
   * The attribute's own source wins, and the repository default is used only when it is empty.
   * With a positive enum id (the resolved id) the value is read as comma-separated enum numbers
   * and turned into names. For example, "1,3" whose names are A and C yields "A,C".
   */
  private String getDefaultValue(AttributeDefinition attr) {
    String dfVal;
    dfVal = attr.getSource();
    if (StringUtils.isEmpty(dfVal)) {
      dfVal = repository.getAttributeField(attr.getName());
    }

    // Without a positive enum ID, or with nothing found, the raw value is returned as is,
    // including null.
    if (attr.getResolvedId() == null || attr.getResolvedId() <= 0 || StringUtils.isEmpty(dfVal)) {
      return dfVal;
    }

    String[] parts = dfVal.split(",");
    StringBuilder buf = new StringBuilder();
    String name;

    for (String part : parts) {
      try {
        // Parts that are not numbers are logged and dropped. Numbers whose names resolve empty are
        // dropped silently, so "1,x" with 1 named A yields "A".
        if (!StringUtils.isEmpty(name = valueContext.resolveName(attr.getResolvedId(), Long.parseLong(part)))) {
          buf.append(",");
          buf.append(name);
        }
      } catch (NumberFormatException ex) {
        log.warn("The default value for an enumeration type field must specify an enumeration number, "
            + "specifying a name will be ignored");
      }
    }

    // Every kept name was prefixed by a comma, so only the leading one is removed: ",A,C" becomes
    // "A,C". When nothing resolves, the result is an empty string.
    if (buf.length() > 1) {
      buf.replace(0, 1, "");
    }

    return buf.toString();
  }

  /**
   * The stat calculation type (dimension or fact) of the item, or null for any other item.
   */
  private CalculatedItemType getCalculatedItemType(String itemCode) {
    CalculationType kind = repository.getCalculationType(itemCode);
    return kind == null ? null : CalculatedItemType.fromCode(kind.getCode());
  }

  /**
   * The attribute's own target text wins, and the repository's item instruction is used only when
   * it is empty.
   */
  private String getDescription(AttributeDefinition attr) {
    String ds;
    ds = attr.getTarget();
    if (StringUtils.isEmpty(ds)) {
      ds = repository.getItemInstruction(attr.getName());
    }
    return ds;
  }

  /**
   * An ItemRefField keeps its own rule untouched, possibly null. For all other fields, missing
   * rules are replaced by empty ones. Two useful rules are combined, a single useful rule is
   * copied, and otherwise an empty rule is returned, so the result is never null.
   */
  private ValueRuleVO getValueRule(AttributeDefinition attr) {
    ValueRuleVO aRule;
    aRule = attr.getRule();

    if (attr instanceof ItemRefField) {
      return aRule;
    }

    ValueRuleVO dRule;
    dRule = repository.getValueRule(attr.getName());

    if (aRule == null) {
      aRule = new ValueRuleVO();
    }

    if (dRule == null) {
      dRule = new ValueRuleVO();
    }

    ValueRuleVO nRule;
    if (aRule.isUseful() && dRule.isUseful()) {
      nRule = new ValueRuleVO(aRule, dRule);
    } else if (aRule.isUseful()) {
      nRule = new ValueRuleVO(aRule);
    } else if (dRule.isUseful()) {
      nRule = new ValueRuleVO(dRule);
    } else {
      nRule = new ValueRuleVO();
    }

    return nRule;
  }

  /**
   * Same selection as the tail of getValueRule: null inputs become empty rules, and the useful
   * ones are combined, copied or replaced by an empty rule.
   */
  private static ValueRuleVO mergeValueRules(
        ValueRuleVO aRule, ValueRuleVO dRule) {
    if (aRule == null) {
      aRule = new ValueRuleVO();
    }

    if (dRule == null) {
      dRule = new ValueRuleVO();
    }

    ValueRuleVO nRule;
    if (aRule.isUseful() && dRule.isUseful()) {
      nRule = new ValueRuleVO(aRule, dRule);
    } else if (aRule.isUseful()) {
      nRule = new ValueRuleVO(aRule);
    } else if (dRule.isUseful()) {
      nRule = new ValueRuleVO(dRule);
    } else {
      nRule = new ValueRuleVO();
    }

    return nRule;
  }

  /**
   * Returns null when the repository has no config for the code or the config has no module ID.
   * Otherwise it returns the module registered under that ID by loadFields, or null if none.
   */
  public final ModuleVO getModuleByCode(String code) {
    ExtendedCondition condition;
    condition = repository.findConfig(code);
    if (condition == null || condition.getModuleId() == null) {
      return null;
    }

    // The config holds the model's module ID.
    return modulesById.get(condition.getModuleId());
  }

}
