/*
 * Keeps one program's metadata in memory and answers the MetaAccessor lookups from it. A static
 * registry holds one instance per program code. The private constructor binds a MetadataFacade for
 * that code and calls init, which loads field groups, modules, fields and enum options once and
 * derives every index map from them. Most getters read only those maps, while the model,
 * display-name, dictionary, entity-name and module-title lookups ask the facade on each call.
 * Changed metadata becomes visible only after removeInstance or clearInstances and a new
 * getInstance.
 */
package com.renvavex.hydrocarbon.bond.meta;

import com.renvavex.carbon.util.MapUtil;
import com.renvavex.carboncore.facade.MetadataFacade;
import com.renvavex.carboncore.model.Cardinality;
import com.renvavex.carboncore.vo.meta.EnEnumOptionVO;
import com.renvavex.carboncore.vo.meta.MStrucFieldGroupVO;
import com.renvavex.carboncore.vo.meta.MStrucFieldVO;
import com.renvavex.carboncore.vo.meta.StrucFieldGroupVO;
import com.renvavex.carboncore.vo.meta.StrucFieldVO;
import com.renvavex.carboncore.vo.meta.ModelVO;
import com.renvavex.carboncore.vo.meta.ModuleVO;
import com.renvavex.carbonmodel.constant.generator.StrucFieldIndex;
import com.renvavex.hydrocarbon.bond.relation2.SearchOptions;
import com.renvavex.hydrocarbon.bond.dto.EnEnumOptionItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MetaCache implements MetaAccessor {
	private Long programCode = null;
	private Collection<MStrucFieldGroupVO> fieldGroups = null;
	private Collection<MStrucFieldVO> fields = null;
	/**
	 * Holds only parentless groups that name a module; each list is sorted by the groups' own
	 * compareTo.
	 */
	private Map<String, List<MStrucFieldGroupVO>> groupsByModule = null;
	/**
	 * Parent group id to its direct child groups; parentless groups never appear as values here.
	 */
	private Map<String, Collection<MStrucFieldGroupVO>> childGroups = null;
	/**
	 * Every loaded group by its string id, whether it has a parent or not.
	 */
	private Map<String, MStrucFieldGroupVO> groupsById = null;
	private Map<String, MStrucFieldVO> fieldsById = null;
	/**
	 * Group id to that group's fields, sorted and wrapped unmodifiable; fields with a null id are
	 * left out.
	 */
	private Map<String, List<MStrucFieldVO>> fieldsByGroup = null;
	/**
	 * Keyed by module name, although getFieldsByModule names its parameter moduleId.
	 */
	private Map<String, Collection<MStrucFieldVO>> fieldsByModule = null;
	private Map<String, ModuleVO> modulesByName = null;
	private Map<String, ModuleVO> modulesByTitle = null;
	/**
	 * Keyed by a module's strucId; each value indexes that structure's fields by title.
	 */
	private Map<Long, StrucFieldIndex> strucInfoById = null;
	private Collection<EnEnumOptionVO> enumOptions = null;
	/**
	 * Option group id to its converted items; loadCasOptions also uses an option's own id as the
	 * group id of its child options.
	 */
	private Map<Long, Collection<EnEnumOptionItem>> enumOptionItemsByGroup = null;
	/**
	 * Consulted by loadCasOptions under the field id.
	 */
	private Map<String, Collection<EnEnumOptionItem>> casOptionCache = null;
	
	/**
	 * Keyed by a group's getGroupId value, which is separate from the string id used in
	 * groupsById.
	 */
	private Map<Long, SearchOptions> relationGroups = null;
	/**
	 * Module name to a map of group title to that group's point module name.
	 */
	private Map<String, Map<String, String>> pointModuleNames = null;

	private static final Logger LOG = LoggerFactory.getLogger(MetaCache.class);

	private MetadataFacade core;

	/**
	 * One cache per program code; an entry stays until removeInstance or clearInstances drops it.
	 */
	private static Map<Long, MetaCache> instances = new HashMap<>();

	public static MetaAccessor getDefaultInstance() {
		return getInstance(MetadataFacade.getProgramCode());
	}

	/**
	 * A null argument falls back to the facade's current program code, and if that is also null
	 * the error is logged and null returned. If building a new instance throws, the trace is
	 * printed and nothing is stored, so this call returns null and the next call tries again.
	 */
	public static MetaAccessor getInstance(Long programCode) {
		Long pc = programCode;
		if (programCode == null) {
			pc = MetadataFacade.getProgramCode();
		}
		if (pc == null) {
			LOG.error("ProgramCode is NULL!!!");
			return null;
		}
	
		if(!instances.containsKey(pc)){
			try {
				MetaCache metaCache = new MetaCache(pc);
				instances.put(pc, metaCache);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return instances.get(pc);
	}
	

	@Override
	public final ModuleVO getModuleByName(String name) {
		// Reads the cache first and asks the facade only for names that init did not load.
		ModuleVO vo = modulesByName.get(name);
		if (vo == null) {
			vo = core.getModule(name);
		}
		return vo;
	}

	@Override
	public final String getModuleTitle(String name) {
		// Asks the facade first and uses the cached module only when the facade returns null, the
		// reverse of getModuleByName.
		ModuleVO vo = core.getModule(name);
		if (vo == null) {
			vo = modulesByName.get(name);
		}
		String title = null;
		if (vo != null) {
			title = vo.getStrucTitle();
		}
		return title;
	}


	@Override
	public final ModelVO getModel(String name) {
		return core.getModel(name);
	}

	@Override
	public final String getDisplayName(String category, String code) {
		return core.lookupCode(category, code);
	}

	@Override
	public final Cardinality getProgramInfo(Long code) {
		return core.getDictionary(code);
	}

	@Override
	public final String getModelCode(String name) {
		return core.getEntityName(name);
	}

	public static void clearInstances(){
		// Swapping in an empty map makes every program rebuild its cache on its next getInstance.
		instances = new HashMap<>();
		
	}
	public static void removeInstance(Long programCode){
		instances.remove(programCode);
	}
	private MetaCache(Long programCode) throws Exception {
		this.programCode = programCode;
		// Must run before init, because every load method reads through core.
		core = MetadataFacade.of(programCode);
		
	
		init();
	}

	private Collection<MStrucFieldGroupVO> loadFieldGroups() {
		return core.getFieldGroups();
	}
	
	private List<ModuleVO> loadModules() {
		return core.getModules();
		
	}
	
	private Collection<MStrucFieldVO> loadFields(){
		return core.getFields();
	}
	
	private Collection<EnEnumOptionVO> loadEnumOptions(){
		return core.getEnumOptions();
	}
	

	/**
	 * Resets every index, then fills them in a fixed order: groups, modules, fields, enum options,
	 * and last the struc and point-module indexes. Those last two read groupsByModule and
	 * fieldsByGroup through the getters, so they only work after the earlier steps have run.
	 */
	private synchronized void init() {
		fieldGroups = new ArrayList<>();
		fields = new ArrayList<>();
		groupsByModule = new HashMap<>();
		childGroups = new HashMap<>();
		groupsById = new HashMap<>();
		fieldsById = new HashMap<>();
		fieldsByGroup = new HashMap<>();
		fieldsByModule = new HashMap<>();
		modulesByName = new HashMap<>();
		strucInfoById = new HashMap<>();
		enumOptions = new ArrayList<>();
		enumOptionItemsByGroup = new HashMap<>();
		casOptionCache = new HashMap<>();
		relationGroups = new HashMap<>();
		pointModuleNames = new HashMap<>();

		fieldGroups = this.loadFieldGroups();
		// A null load result counts as no groups, so the loops below still run.
		if (fieldGroups == null) {
			fieldGroups = new ArrayList<>();
		}
	
		List<ModuleVO> modules = this.loadModules();
		if(modules!=null){
		modules.forEach(v -> {
			// When two modules share a name, the later one replaces the earlier in the map.
			modulesByName.put(v.getName(), v);
		});
		}
		
		fieldGroups.forEach(v -> {
			groupsById.put(v.getId(), v);
			// A group with a parent goes only into childGroups; only parentless groups that name a
			// module reach groupsByModule.
			if (v.getParentId() != null) {
				MapUtil.nullAddedArrayListGet(childGroups, v.getParentId()).add(v);

			} else {
				if (v.getModuleName() != null) {
					MapUtil.nullArrayListGet(groupsByModule, v.getModuleName()).add(v);
				}
			}
			// Only groups that list relation type names get a SearchOptions entry.
			if (v.getRelationTypeNames() != null) {
				relationGroups.put(v.getGroupId(), MetaCache.toRelationGroup(v));
			}
		});
		groupsByModule.values().forEach(v->{
			// Sorts in place, so the order is what getGroupsByModule later returns to callers.
			Collections.sort(v, new Comparator(){
				private int compareGroups(MStrucFieldGroupVO o1, MStrucFieldGroupVO o2) {
					return o1.compareTo(o2);
				}

				@Override
				public final int compare(Object o1, Object o2) {
					return compareGroups((MStrucFieldGroupVO) o1, (MStrucFieldGroupVO) o2);
				}

			});
		}
		);

		fields = this.loadFields();
		if (fields == null) {
			fields = new ArrayList<>();
		}
		Map<String, List<MStrucFieldVO>> fieldsByGroup1 = new HashMap<>();
		Map<String, Collection<MStrucFieldVO>> fieldsByModule1 = new HashMap<>();
		fields.forEach(v -> {
			// A field with a null id is skipped for the id and group indexes, but it is still
			// listed under its module if it names one.
			if (v.getId() != null) {
				fieldsById.put(v.getId(), v);
				MapUtil.nullArrayListGet(fieldsByGroup1, v.getMStrucGroupId()).add(v);
			}
			if (v.getModuleName() != null) {
				MapUtil.nullAddedArrayListGet(fieldsByModule1, v.getModuleName()).add(v);
			}
		});
		// Each list is sorted before it is wrapped, because the unmodifiable view rejects sort
		// with UnsupportedOperationException.
		fieldsByGroup1.forEach((k, v) -> {

			Collections.sort(v, new Comparator(){
				private int compareFields(MStrucFieldVO o1, MStrucFieldVO o2) {
					return o1.compareTo(o2);
				}

				@Override
				public final int compare(Object o1, Object o2) {
					return compareFields((MStrucFieldVO) o1, (MStrucFieldVO) o2);
				}

			});
			fieldsByGroup.put(k, Collections.unmodifiableList(v));
		});

		fieldsByModule1.forEach((k, v) -> {
			fieldsByModule.put(k, Collections.unmodifiableCollection(v));
		});

		Map<Long, Collection<EnEnumOptionItem>> enumOptionItemsByGroup1 = new HashMap<>();
		
		
		// Each option is converted to an item and grouped under its option group id.
		enumOptions = Collections.unmodifiableCollection(this.loadEnumOptions());
		if (enumOptions != null) {
			enumOptions.forEach(v -> {
				MapUtil.nullAddedArrayListGet(enumOptionItemsByGroup1, v.getGroupId()).add(MetaCache.toOptionItem(v));
			});
		}


		enumOptionItemsByGroup1.forEach((k, v) -> {
			enumOptionItemsByGroup.put(k, Collections.unmodifiableCollection(v));
		});
		
		// index each module's fields by title: plain fields from "normal" groups, the rest per group title
		for (ModuleVO module : modules) {
			// When modules share a strucId, only the first one seen builds the index. A module
			// with no parentless groups gets no entry, so getStrucInfo returns null for it.
			if (!strucInfoById.containsKey(module.getStrucId())) {
				
				Map<String, StrucFieldVO> fieldIndex = new HashMap<>();
				Map<String,Map<String, StrucFieldVO>> groupFieldIndex = new HashMap<>();
				Map<String,StrucFieldGroupVO> groupIndex = new HashMap<>();
				Collection<MStrucFieldGroupVO> groups = this.getGroupsByModule(module.getName());
				if (groups != null) {
					for (MStrucFieldGroupVO group : groups) {

						// Fields of all "normal" groups share one title map, so a title that
						// repeats across two normal groups keeps the field seen last. Any other
						// group gets its own title map, stored under the group's title.
						if ("normal".equals(group.getType())) {
					
							Collection<MStrucFieldVO> normal = this.getFieldsByGroup(group.getId());
							if (normal != null) {
								for(MStrucFieldVO field:normal){
									fieldIndex.put(field.getTitle(), field);
								}
							}
						} else {
							Collection<MStrucFieldVO> fields = this.getFieldsByGroup(group.getId());
							if(fields!=null){
								groupIndex.put(group.getTitle(), group);
								Map<String, StrucFieldVO> submap = new HashMap<String, StrucFieldVO>();
								for(MStrucFieldVO field:fields){
									submap.put(field.getTitle(), field);
								}
								groupFieldIndex.put(group.getTitle(), submap);
							}
						}
					}
					strucInfoById.put(module.getStrucId(), new StrucFieldIndex(module.getStrucTitle(), fieldIndex,groupFieldIndex,groupIndex));
				}
			}
		}
		// Every module gets an entry, which is empty when it has no parentless groups; child
		// groups are not listed, and a repeated group title keeps the last group.
		Map<String, Map<String, String>> pointModules = new HashMap<>();

		this.modulesByName.values().forEach(m -> {
			Map<String, String> groupPointModule = new HashMap<>();
			

			pointModules.put(m.getName(), groupPointModule);
			
			Collection<MStrucFieldGroupVO> groups = this.getGroupsByModule(m.getName());

			if (groups != null) {
				for (MStrucFieldGroupVO group : groups) {
					if (group != null) {
						groupPointModule.put(group.getTitle(), group.getPointModuleName());
					}		
				}
			}

		});

		pointModuleNames = pointModules;

	}

	/**
	 * Title and value both take the option's title; order and id are stored as strings, and
	 * loadCasOptions parses the id string back to a long.
	 */
	private static EnEnumOptionItem toOptionItem(EnEnumOptionVO item) {
		EnEnumOptionItem vo = new EnEnumOptionItem();
		vo.setTitle(item.getTitle());
		vo.setValue(item.getTitle());
		vo.setCss(item.getCss());
		vo.setOrder(Long.toString(item.getOrder()));
		vo.setId(item.getId().toString());
		return vo;
	}

	@Override
	public final List<MStrucFieldGroupVO> getGroupsByModule(String moduleName) {
		return groupsByModule.get(moduleName);
	}

	@Override
	public final Map<String, Collection<MStrucFieldGroupVO>> getGroupsByModules(Set<String> moduleNames) {
		Map<String, Collection<MStrucFieldGroupVO>> groups = new HashMap<>();
		if (moduleNames == null || moduleNames.isEmpty()) {
			return groups;
		}
		moduleNames.forEach(n -> {
			Collection<MStrucFieldGroupVO> items = groupsByModule.get(n);
			if (items != null) {
				groups.put(n, items);
			}
		});
		return groups;
	}
	
	/**
	 * Concatenates the named source collections in the set's iteration order; null or empty names
	 * give an empty list.
	 */
	private static <T> Collection<T>  mergeCollections(Set<String> names,Map<String, Collection<T>> source){
		
		Collection<T> mergedCollection = new ArrayList<>();
		if (names != null && !names.isEmpty()) {
			names.forEach(v -> {
				mergedCollection.addAll(source.get(v));
			});
		}
		return mergedCollection;
	}

	@Override
	public final Collection<EnEnumOptionVO> getEnumOptions() {
		return enumOptions;
	}

	@Override
	public final Map<String, Collection<EnEnumOptionItem>> getEnumOptionItemsByFields(Set<String> names) {
		// Each name is looked up as a field id, and unknown ids or fields without options are
		// omitted. When casLevel is above zero, a non-null cascaded tree from loadCasOptions
		// replaces the flat option list.
		Map<String, Collection<EnEnumOptionItem>> options = new HashMap<>();
		if (names == null || names.isEmpty()) {
			return options;
		}
		for (String name : names) {
			MStrucFieldVO field = fieldsById.get(name);
			if (field != null) {
				Collection<EnEnumOptionItem> optionItems = null;
				if (field.getOptionGroupId()!= null) {
					optionItems = enumOptionItemsByGroup.get(field.getOptionGroupId());	
				} 
				if (optionItems != null) {
					options.put(name, optionItems);
				}
				 if (field.getCasLevel()!=null &&  field.getCasLevel()>0) {
					 optionItems = loadCasOptions(field);
					 if(optionItems!=null){
						 options.put(name, optionItems);
					 }
				 }
			}
		}

		return options;
	}

	// builds the cascaded option tree down to the field's cascade level
	private Collection<EnEnumOptionItem> loadCasOptions(MStrucFieldVO field) {
		// Level one is the items of the field's option group. Each further level looks up every
		// item's id as an option group and attaches those children with setSubOptions. For
		// example, casLevel 3 runs i = 1 and 2: it attaches children to the top items, then
		// grandchildren to those children, and returns the top items. The items are the shared
		// objects in enumOptionItemsByGroup, so the attached children stay on them for later
		// callers.
		if(field==null || field.getCasLevel()==null || field.getCasLevel()<=0){
			return null;
		}
		if(casOptionCache.containsKey(field.getId())){
			return casOptionCache.get(field.getId());
		}
		Collection<EnEnumOptionItem> last = new ArrayList<EnEnumOptionItem>();
		
		Collection<EnEnumOptionItem> subOptions = this.getEnumOptionItems(field.getOptionGroupId());
		last = subOptions;
		for(int i=1;i<field.getCasLevel()&&subOptions!=null;i++){
			Collection<EnEnumOptionItem> subSubOptions = new ArrayList<EnEnumOptionItem>();
			for(EnEnumOptionItem item:subOptions){
				Collection<EnEnumOptionItem> childOptions = this.getEnumOptionItems(Long.parseLong(item.getId()));
				if(childOptions!=null){
					item.setSubOptions(childOptions);
					subSubOptions.addAll(childOptions);
				}
			}
			subOptions = subSubOptions;
		}
		return last;
	}

	private static SearchOptions toRelationGroup(MStrucFieldGroupVO vo) {
		// Depth comes from the group's opt settings, version from its groupId, and tags from its
		// relation type names, kept in order with duplicates dropped.
		SearchOptions so = new SearchOptions();
		so.setDepth(vo.getOpt().getDepth());
		so.setVersion(vo.getGroupId());
        so.setTags(new LinkedHashSet<>(vo.getRelationTypeNames()));
		return so;
	}

	@Override
	public final Collection<EnEnumOptionItem> getEnumOptionItems(Long groupId) {
		return enumOptionItemsByGroup.get(groupId);
	}

	@Override
	public final List<MStrucFieldVO> getFieldsByGroup(String groupId) {
		return fieldsByGroup.get(groupId);
	}

	@Override
	public final MStrucFieldVO getField(String fieldId) {
		// Returns early so that getGroupOfField and getFieldTitle can pass ids through without
		// checking them.
		if(fieldId == null){
			return null;
		}
		return fieldsById.get(fieldId);
	}

	@Override
	public final String getFieldTitle(String fieldId) {
		MStrucFieldVO field = this.getField(fieldId);
		String title = null;
		if (field != null) {
			title = field.getTitle();
		}
		return title;
	}

	@Override
	public final ModuleVO getModule(String name) {
		// On a miss it logs a warning with the program code, prints the caller's stack trace to
		// standard error when debug logging is on, and still returns null.
		if(name == null){
			return null;
		}
		ModuleVO vo = modulesByName.get(name);
		if (vo == null) {
			if (LOG.isDebugEnabled()) {
				new Throwable().printStackTrace();
			}
			if (LOG.isWarnEnabled()) {
				LOG.warn("Not found ModuleVO of {} in program {}", name, programCode);
			}
		}
		return vo;
	}


	@Override
	public final Collection<ModuleVO> getModules() {
		return modulesByName.values();
	}

	@Override
	public final boolean isModuleWritable(String name) {
		// For an unknown module, && skips the second getModule call, so the miss is logged once
		// and the result is false.
		if(getModule(name) != null && getModule(name).isWritable()){
			return true;
		}else{
			return false;
		}
		
	}

	@Override
	public final MStrucFieldGroupVO getFieldGroup(String groupId) {
		if(groupId == null){
			return null;
		}
		return groupsById.get(groupId);
	}

	@Override
	public final Collection<MStrucFieldVO> getFieldsByModule(String moduleId) {
		// The map is keyed by module name, as filled in init.
		return fieldsByModule.get(moduleId);
	}

	@Override
	public final Map<String, Collection<MStrucFieldVO>> getFieldsByModules(Set<String> moduleNames) {
		// An empty set needs no special case here: it simply yields an empty map.
		Map<String, Collection<MStrucFieldVO>> fields = new HashMap<>();
		if (moduleNames == null) {
			return fields;
		}
		moduleNames.forEach(m -> {
			Collection<MStrucFieldVO> fs = fieldsByModule.get(m);
			if (fs != null) {
				fields.put(m, fs);
			}
		});
		return fields;
	}

	@Override
	public final MStrucFieldGroupVO getGroupOfField(String fieldId) {
		// Goes through the field's group id and returns null when the field is unknown.
		MStrucFieldVO field = this.getField(fieldId);
		if (field != null) {
			return this.getFieldGroup(field.getMStrucGroupId());
		}
		return null;
	}

	@Override
	public final MStrucFieldGroupVO getRelationGroupOfField(String fieldId) {
		// Only groups of type "relation" or "relation_2L" qualify; any other type gives null.
		MStrucFieldGroupVO group = this.getGroupOfField(fieldId);
		if (group != null) {
			if (group.getType().equals("relation")
					|| group.getType().equals("relation_2L")) {
				return group;
			}
		}
		return null;
	}

	@Override
	public final Map<String, MStrucFieldVO> getFieldsById(Set<String> fieldIds) {
		Map<String, MStrucFieldVO> vos = new HashMap<>();
		if (fieldIds == null) {
			return vos;
		}
		fieldIds.forEach(v -> {
			MStrucFieldVO vo = fieldsById.get(v);
			if (vo != null) {
				vos.put(v, vo);
			}
		});
		return vos;
	}

	@Override
	public final StrucFieldIndex getStrucInfo(Long moduleId) {
		// The key is a module's strucId, as set in init.
		return strucInfoById.get(moduleId);
	}

	/**
	 * Rebuilds from the current caches the same module-to-group-title-to-point-module map that
	 * init stores in pointModuleNames.
	 */
	private Map<String, Map<String, String>> buildPointModuleMap() {
		Map<String, Map<String, String>> modules = new HashMap<>();

		this.modulesByName.values().forEach(m -> {
			Map<String, String> groupPointModule = new HashMap<>();
			
			modules.put(m.getName(), groupPointModule);
			
			
			Collection<MStrucFieldGroupVO> groups = this.getGroupsByModule(m.getName());

			if (groups != null) {
				for (MStrucFieldGroupVO group : groups) {
					if (group != null) {
						groupPointModule.put(group.getTitle(), group.getPointModuleName());
					}		
				}
			}

		});
		return modules;
	}

	private Map<String, Map<String, String>> getPointModuleMap() {
		return this.pointModuleNames;
	}

	@Override
	public final ModuleVO getModuleOfField(String fieldId) {
		// The field must resolve to a cached group; otherwise getGroupOfField returns null and
		// this call throws NullPointerException.
		return getModule(getGroupOfField(fieldId).getModuleName());
	}

	@Override
	public final Collection<MStrucFieldGroupVO> getChildGroups(String parentId) {
		// Keyed by parent group id; returns null for a group that has no children.
		return childGroups.get(parentId);
	}
}
