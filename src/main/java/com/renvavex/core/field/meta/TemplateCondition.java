/*
 * Renders a template condition at construction. Field codes in the text are replaced by display
 * names from ModelMetadata, and the original text, the rendered text and the set of referenced
 * codes are stored together as a PermissionScope. When the text has ${...} placeholders, only
 * their contents are rendered; otherwise the whole text is scanned. The rule id and group are kept
 * for later lookups, and getJunction and getDisplayName query a new MetadataFacade on every call.
 */
package com.renvavex.core.field.meta;

import com.valnoza.aftersale.rule.PermissionScope;
import com.valnoza.query2.ModelDescriptor;
import com.renvavex.carbon.record.criteria.ProConJunction;
import com.renvavex.carboncore.metadata.CalculationType;
import com.renvavex.carboncore.model.Kind;
import com.renvavex.core.criteria5.JunctionProvider;
import com.renvavex.core.metadata.MetadataFacade;
import com.renvavex.core.metadata.ModelMetadata;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 模板条件约束, 渲染条件中引用的字段
 * 
 */
public final class TemplateCondition extends SourcedBase implements JunctionProvider {

	/**
	 * 条件所属字段
	 */
	private CalculationType model;
	
	/**
	 * Stays null when the condition text is null or blank.
	 */
	private PermissionScope rendered;
	
	private Long ruleId;
	
	/**
	 * 本约束所属的分组
	 */
	private Kind group;

	public final CalculationType getModel() {
		return model;
	}

	private void setModel(CalculationType model) {
		this.model = model;
	}
	
	private void renderTemplate(String condition, ModelMetadata metadata) {
		if (condition == null || condition.trim().equals("")) {
			return;
		}
		
		// 引用字段集合
		Set<String> referencedUnit = new HashSet<>();
		
		Pattern pattern = null;
		String unitMayExists = "\\$\\{([^\\}]+)\\}";
		pattern = Pattern.compile(unitMayExists);
		Matcher matcher = pattern.matcher(condition);
		
		boolean match = false;
		StringBuffer sb = new StringBuffer();
		// Each whole placeholder, braces included, is replaced by its rendered contents. For
		// "${AB12} > 0", with AB12 known to the metadata under the display name "Amount", the
		// result is "Amount > 0" and AB12 is recorded.
		while (matcher.find()) {
			match = true;
			// Matcher interprets the replacement string, so the result is quoted to keep '$' or '\'
			// literal.
			matcher.appendReplacement(sb, Matcher.quoteReplacement(replaceKeywords(referencedUnit, matcher.group(1), metadata)));
		}
		matcher.appendTail(sb);
		// Without placeholders the buffer holds only the unchanged text, so the whole condition is
		// rendered directly instead.
		if (match == false) {
			this.rendered = new PermissionScope(condition, replaceKeywords(referencedUnit, condition, metadata), referencedUnit);
		} else {
			this.rendered = new PermissionScope(condition, sb.toString(), referencedUnit);
		}
	}

	/**
	 * 将文本中形如字母加数字的字段编码替换为模型中对应的值, 并记录被引用的编码
	 */
	private static String replaceKeywords(Set<String> referencedUnit, String condition, ModelMetadata metadata) {
		// Words made of letters followed by digits are candidates. The metadata is queried with
		// the lowercased code, while the referenced set keeps the original spelling. Candidates
		// unknown to the metadata stay as they are.
		String keywordPattern = "[A-Za-z]+[0-9]+";
		Pattern pattern = Pattern.compile(keywordPattern);
		Matcher matcher = pattern.matcher(condition);
		StringBuffer sb = new StringBuffer();
		while (matcher.find()) {
			String keyword = matcher.group();
			String code = keyword.toLowerCase();
			if (metadata.getAttribute(code) != null) {
				// One set is shared across all calls from a single renderTemplate run, so it
				// gathers codes from every placeholder.
				referencedUnit.add(keyword);
				matcher.appendReplacement(sb, Matcher.quoteReplacement(metadata.getDisplayName(code)));
			}
		}
		matcher.appendTail(sb);
		return sb.toString();
	}
	
	public TemplateCondition(ModelDescriptor source, CalculationType field, String condition, Long ruleId, Kind group, ModelMetadata metadata) {
		super(source);
		
		// The model is stored before rendering. The rule id and group are set afterwards and play
		// no part in rendering.
		this.model = field;
		
		this.renderTemplate(condition, metadata);
		
		this.ruleId = ruleId;
		this.group = group;
	}
	
	/**
	 * 解析以@开头的引用标记, 替换为对应的属性值
	 */
	private void resolveAtTokens(String origins) {
		if (origins == null) {
			return;
		}
		final MetadataFacade f = MetadataFacade.newFacade();
		
		final String referenceCode = f.getItemModel(getSource().getBelongModel()).getCode();
		// The whole text is lowercased and split on single spaces. Each "@name" token is replaced
		// with the attribute value of the source's belong model.
		final String[] items = origins.toLowerCase().split(" ");
		
		final Set<String> unit = new HashSet<>(); // 引用模型检查集合
		for (int i = 0; i < items.length; i++) {
		 
			if (items[i].startsWith("@"))  {
				// 替换引用变量
				final String value = f.getItemAttributeValue(referenceCode, items[i].substring(1));
				unit.add(value);
				items[i] = value;
			}
		}
		
		final StringBuilder render = new StringBuilder();
		for (int i = 0; i < items.length; i++) {
			render.append(items[i]);
			render.append(" ");
		}
		
		this.rendered = new PermissionScope(render.toString(), null, unit);
	}

	/**
	 * 返回渲染后的约束对象, 包括原始条件、替换后的条件及被引用的编码集合
	 */
	public final PermissionScope getRendered() {
		return rendered;
	}

	private void setRuleId(Long ruleId) {
		this.ruleId = ruleId;
	}

	public final Long getRuleId() {
		return ruleId;
	}

	public final Kind getGroup() {
		return group;
	}

	private void setGroup(Kind group) {
		this.group = group;
	}

	/**
	 * 获取宿主字段名称, 并返回 
	 */
	public final String getDisplayName () {
		final MetadataFacade f = MetadataFacade.newFacade();
		return f.getItemLabel(getSource().getCode());
	}

	@Override
	public final ProConJunction getJunction() {
		final MetadataFacade f = MetadataFacade.newFacade();
		return f.getProgramConstraint(ruleId);
	}
	
}
