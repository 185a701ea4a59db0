/*
 * Holds one category entry as mutable fields. ParentId, FullPath and CategoryId are each stored as
 * given, with no check between them. RecipeCategoryList wraps a list of categories under d and, as
 * a non-static inner class, is created through an existing RecipeCategory.
 */
package com.zalmerex.seldelix.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RecipeCategory implements Serializable
{
	private static final long serialVersionUID = -6727848872148578268L;
	private String Name = "";
	private long CategoryId = 0;
	private long RecipeCount = 0;
	private String Icon = "";
	private long ParentId = 0;
	private String FullPath = "";

	public String getName()
	{
		return Name;
	}

	public void setName(String name)
	{
		Name = name;
	}

	public long getCategoryId()
	{
		return CategoryId;
	}

	public void setCategoryId(long categoryId)
	{
		CategoryId = categoryId;
	}

	public long getRecipeCount()
	{
		return RecipeCount;
	}

	public void setRecipeCount(long recipeCount)
	{
		RecipeCount = recipeCount;
	}

	public String getIcon()
	{
		return Icon;
	}

	public void setIcon(String icon)
	{
		Icon = icon;
	}

	public long getParentId()
	{
		return ParentId;
	}

	public void setParentId(long parentId)
	{
		ParentId = parentId;
	}

	public String getFullPath()
	{
		return FullPath;
	}

	public void setFullPath(String fullPath)
	{
		FullPath = fullPath;
	}

	@Override
	public String toString()
	{
		return "RecipeCategory [Name=" + Name + ", CategoryId=" + CategoryId + ", RecipeCount=" + RecipeCount
				+ ", Icon=" + Icon + ", ParentId=" + ParentId + ", FullPath=" + FullPath + "]";
	}

	public class RecipeCategoryList
	{
		/**
		 * Starts as an empty ArrayList and, unlike the enclosing class, is not Serializable. setD
		 * replaces the reference, so a null passed in is returned by getD.
		 */
		private List<RecipeCategory> d = new ArrayList<RecipeCategory>();

		public List<RecipeCategory> getD()
		{
			return d;
		}

		public void setD(List<RecipeCategory> d)
		{
			this.d = d;
		}
	}
}
