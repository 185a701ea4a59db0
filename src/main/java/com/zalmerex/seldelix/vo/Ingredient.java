/*
 * Describes one ingredient: code, name, aliases, definition, recipe count, image file name, parent
 * id and parent name, and a group, all starting empty or zero. getImageFileName expands the stored
 * name into a full address. TDIngredient and TDIngredientList wrap one ingredient or a list under
 * d and, being non-static inner classes, need an enclosing Ingredient instance.
 */
package com.zalmerex.seldelix.vo;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class Ingredient {

	private long IngCode = 0;
	private String Name = "";
	private String Aliases = "";
	private String Definition = "";
	private long RecipeCount = 0;
	private String ImageFileName = "";
	/**
	 * The parent is stored twice, as an id here and as text in Parent, and nothing keeps the two
	 * in step.
	 */
	private long ParentIngId = 0;
	private String Group = "";
	private String Parent = "";
	
	public long getIngCode() {
		return IngCode;
	}
	public void setIngCode(long ingCode) {
		IngCode = ingCode;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getAliases() {
		return Aliases;
	}
	public void setAliases(String aliases) {
		Aliases = aliases;
	}
	public String getDefinition() {
		return Definition;
	}
	public void setDefinition(String definition) {
		Definition = definition;
	}
	public long getRecipeCount() {
		return RecipeCount;
	}
	public void setRecipeCount(long recipeCount) {
		RecipeCount = recipeCount;
	}
	public String getImageFileName() {
		// A blank name (null, empty or whitespace) gives "". Otherwise the stored name is appended
		// to a fixed glossary prefix; for example, "salt.jpg" becomes that prefix plus "salt.jpg".
		// The prefix is added on each read and never stored.
		return StringUtils.isBlank(ImageFileName)
			? ""
			: "https://www.recipes.example/glossary/ing/" + ImageFileName;
	}
	public void setImageFileName(String imageFileName) {
		ImageFileName = imageFileName;
	}
	public long getParentIngId() {
		return ParentIngId;
	}
	public void setParentIngId(long parentIngId) {
		ParentIngId = parentIngId;
	}
	public String getGroup() {
		return Group;
	}
	public void setGroup(String group) {
		Group = group;
	}
	public String getParent() {
		return Parent;
	}
	public void setParent(String parent) {
		Parent = parent;
	}

	@Override
	public String toString() {
		// Shows ImageFileName as stored, without the prefix, and leaves out Parent.
		return "Ingredient [IngCode=" + IngCode + ", Name=" + Name
		    + ", Aliases=" + Aliases + ", Definition=" + Definition
		    + ", RecipeCount=" + RecipeCount + ", ImageFileName=" + ImageFileName
		    + ", ParentIngId=" + ParentIngId + ", Group=" + Group + "]";
	}

	public class TDIngredientList {

		private List<Ingredient> d = new ArrayList<Ingredient>();

		public List<Ingredient> getD() {
			return d;
		}

		public void setD(List<Ingredient> d) {
			this.d = d;
		}

	}

	public class TDIngredient {

		/**
		 * Starts with a default ingredient, so getD is not null until setD(null).
		 */
		private Ingredient d = new Ingredient();

		public Ingredient getD() {
			return d;
		}

		public void setD(Ingredient d) {
			this.d = d;
		}

	}
}
