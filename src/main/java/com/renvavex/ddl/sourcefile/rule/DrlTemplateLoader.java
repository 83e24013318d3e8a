/*
 * Produces the text of a Drools rule file for one model item and one DrlTemplateType. renderDrl
 * looks the item up in MetadataRepository, and loadTemplate picks the classpath .drl template for
 * the type. processTemplate then replaces the package, item-class and constant-class placeholders
 * with names computed by SourceFileParam. The repository and parameters come from the constructor,
 * and the static template loaders use neither.
 */
package com.renvavex.ddl.sourcefile.rule;

import com.renvavex.ddl.sourcefile.project.TemplateResource;
import com.renvavex.ddl.util.MetadataRepository;
import com.renvavex.ddl.vo.DDModelItem;
import com.renvavex.ddl.vo.SourceFileParam;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class DrlTemplateLoader {
	private MetadataRepository service;

	private SourceFileParam params = null;

	public DrlTemplateLoader(MetadataRepository service, SourceFileParam params) {
		this.service = service;
		this.params = params;
	}

	/**
	 * Both forms of the code are passed on: the lower-cased one feeds the package path, and the
	 * code as stored feeds the item's qualified name.
	 */
	public final String renderDrl(String modelItemCode, DrlTemplateType type)
			throws IOException {
		DDModelItem item = service.getModelItem(modelItemCode);
		String modelItemCodeLowerCase = item.getCode().toLowerCase();
		String modelItemEName = item.getEname();
		String templateContent = loadTemplate(type);
		
		templateContent = processTemplate(modelItemEName, modelItemCodeLowerCase, item.getCode(), type, templateContent);
		return templateContent;
	}

	private String processTemplate(String ename, String itemCode, String modelItemCode, DrlTemplateType type, String templateContent) {
		/**
		 * 模板内容需要替换的变量
		 */
		String drlPackagePathPattern = "(\\$\\{([drlPackagePath\\}]+)\\})";
		String itemQualifiedNamePattern = "(\\$\\{([itemQualifiedName\\}]+)\\})";
		String baseConstantQualifiedNamePattern = "(\\$\\{([baseConstantQualifiedName\\}]+)\\})";
		String relationTypeQualifiedNamePattern = "(\\$\\{([relationTypeQualifiedName\\}]+)\\})";
		String enumKeyValueQualifiedNamePattern = "(\\$\\{([enumKeyValueQualifiedName\\}]+)\\})";

		/**
		 * 构造需要的替换变量的值
		 */
		String drlPackagePath = this.params.getDrlPackagePath(ename, itemCode, type);
		String itemQualifiedName = this.params.getItemQualifiedName(ename, modelItemCode);
		
		/**
		 * 模板内容 替换变量
		 */
		templateContent = templateContent.replaceFirst(drlPackagePathPattern, drlPackagePath);
		templateContent = templateContent.replaceFirst(itemQualifiedNamePattern, itemQualifiedName);
		templateContent = templateContent.replaceAll(baseConstantQualifiedNamePattern, this.params.getBaseConstantQualifiedName());
		templateContent = templateContent.replaceAll(relationTypeQualifiedNamePattern, this.params.getRelationTypeQualifiedName());
		templateContent = templateContent.replaceAll(enumKeyValueQualifiedNamePattern, this.params.getEnumKeyValueQualifiedName());
		return templateContent;
	}

	private static String loadIdentityQueryTemplate() throws IOException {
		return IOUtils.toString(TemplateResource.class
				.getResourceAsStream("/bnbfile/identityquery.drl"));
	}

	/**
	 * The five implementation stages F1Pre, F2Imp, F3Post, ImpSecond and ImpThird share imp.drl,
	 * and the two validator types share validator.drl; every other type has its own file. A type
	 * not listed falls to default and yields null, on which processTemplate's first replaceFirst
	 * would throw NullPointerException, and a null type makes the switch itself throw
	 * NullPointerException.
	 */
	private static String loadTemplate(DrlTemplateType type) throws IOException {
		String templateContent = null;
		switch (type) {
		case F1Pre:
		case F2Imp:
		case F3Post:
		case ImpSecond:
		case ImpThird:
			templateContent = loadImpTemplate();
			break;
		case QueryConjunction:
			templateContent = loadConjunctionTemplate();
			break;
		case IdentityQuery:
			templateContent = loadIdentityQueryTemplate();
			break;
		case ImpFetch:
			templateContent = loadImpFetchTemplate();
			break;
		case BeforeValidator:
		case AfterValidator:
			templateContent = loadValidatorTemplate();
			break;
		default:
			break;
		}
		return templateContent;
	}

	private static String loadValidatorTemplate() throws IOException {
		return IOUtils.toString(TemplateResource.class
				.getResourceAsStream("/bnbfile/validator.drl"));
	}

	private static String loadImpFetchTemplate() throws IOException {
		return IOUtils.toString(TemplateResource.class
				.getResourceAsStream("/bnbfile/impfetch.drl"));
	}

	private static String loadConjunctionTemplate() throws IOException {
		return IOUtils.toString(TemplateResource.class
				.getResourceAsStream("/bnbfile/impconjunction.drl"));
	}

	private static String loadImpTemplate() throws IOException {
		return IOUtils.toString(TemplateResource.class
				.getResourceAsStream("/bnbfile/imp.drl"));
	}

	/**
	 * Leaves service and params null, so renderDrl needs an instance built with the two-argument
	 * constructor.
	 */
	public DrlTemplateLoader() {
	}
}
