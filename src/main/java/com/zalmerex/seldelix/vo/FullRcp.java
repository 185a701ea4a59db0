/*
 * Extends Recipe with a list of related recipe cards that starts empty. The nested TDFullRcp and
 * TDFullRcpList wrappers hold one FullRcp or a list of them under d. RcpRef keeps a short text
 * reference to a related recipe. All three nested classes are non-static, so each needs an
 * enclosing FullRcp instance.
 */
package com.zalmerex.seldelix.vo;

import java.util.ArrayList;
import java.util.List;

public class FullRcp extends Recipe {

	private static final long serialVersionUID = -7518638116640912506L;
	
	/**
	 * Starts as an empty list; setRelatedRecipes stores the given reference as is.
	 */
	private List<RecipeCard> RelatedRecipes = new ArrayList<RecipeCard>();

	public List<RecipeCard> getRelatedRecipes() {
		return RelatedRecipes;
	}

	public void setRelatedRecipes(List<RecipeCard> relatedRecipes) {
		RelatedRecipes = relatedRecipes;
	}

	public class TDFullRcp {
		
		/**
		 * Creating a wrapper builds another FullRcp here, which in turn starts with its own empty
		 * related list.
		 */
		private FullRcp d = new FullRcp();

		public FullRcp getD() {
			return d;
		}

		public void setD(FullRcp d) {
			this.d = d;
		}
		
	}
	
	public class TDFullRcpList {
		
		private List<FullRcp> d = new ArrayList<FullRcp>();

		public List<FullRcp> getD() {
			return d;
		}

		public void setD(List<FullRcp> d) {
			this.d = d;
		}
		
	}
	
	/**
	 * A related recipe's short reference: c its id as text, n its name, both defaulting to "".
	 */
	public class RcpRef {
		
		private String c = "";
		private String n = "";
		
		public String getId() {
			return c;
		}
		public void setId(String c) {
			this.c = c;
		}
		public String getName() {
			return n;
		}
		public void setName(String n) {
			this.n = n;
		}
		
		@Override
		public String toString() {
			return "RelatedRecipe [c=" + this.c + ", n=" + this.n + "]";
		}
		
	}
	
}
