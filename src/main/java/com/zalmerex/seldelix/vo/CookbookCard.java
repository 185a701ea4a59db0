/*
 * Describes one cookbook as a card: name, description, owner and owner id, shared and created
 * dates as text, recipe count, id and a photo path, all starting empty or zero. getPhoto turns the
 * stored path into a full address, while toString shows the raw stored value. The two inner
 * wrappers carry a list of cards or a single card under d. Being non-static, they need an
 * enclosing CookbookCard to be created in code.
 */
package com.zalmerex.seldelix.vo;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class CookbookCard {
	
	private String Name = "";
	private String Description = "";
	private String Owner = "";
	private int OwnerId = 0;
	private String SharedOn = "";
	private String CreatedOn = "";
	private int NoOfRecipes = 0;
	private int CookbookId = 0;
	private String Photo = "";
	
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getDescription() {
		return Description;
	}
	public void setDescription(String description) {
		Description = description;
	}
	public String getOwner() {
		return Owner;
	}
	public void setOwner(String owner) {
		Owner = owner;
	}
	public int getOwnerId() {
		return OwnerId;
	}
	public void setOwnerId(int ownerId) {
		OwnerId = ownerId;
	}
	public String getSharedOn() {
		return SharedOn;
	}
	public void setSharedOn(String sharedOn) {
		SharedOn = sharedOn;
	}
	public String getCreatedOn() {
		return CreatedOn;
	}
	public void setCreatedOn(String createdOn) {
		CreatedOn = createdOn;
	}
	public int getNoOfRecipes() {
		return NoOfRecipes;
	}
	public void setNoOfRecipes(int noOfRecipes) {
		NoOfRecipes = noOfRecipes;
	}
	public int getCookbookId() {
		return CookbookId;
	}
	public void setCookbookId(int cookbookId) {
		CookbookId = cookbookId;
	}
	public String getPhoto() {
		// isBlank treats null, empty and whitespace-only text as blank and returns "", so a null
		// photo never produces a "null" suffix. Otherwise the stored path is appended to a fixed
		// site prefix; for example, "a/b.jpg" becomes that prefix followed by "a/b.jpg". The
		// prefix is added on every read, so passing the result back to setPhoto would prefix it
		// twice.
		return StringUtils.isBlank(this.Photo)
			? ""
			: "https://www.recipes.example/" + Photo;
	}
	public void setPhoto(String photo) {
		Photo = photo;
	}
	
	@Override
	public String toString() {
		// Prints Photo as stored, without the prefix that getPhoto adds.
		return "CookbookCard [Name=" + Name + ", Description=" + Description
			+ ", Owner=" + Owner + ", OwnerId=" + OwnerId
			+ ", SharedOn=" + SharedOn + ", CreatedOn=" + CreatedOn
			+ ", NoOfRecipes=" + NoOfRecipes + ", CookbookId=" + CookbookId
			+ ", Photo=" + Photo + "]";
	}

	public class TDCookbookCardList {
		
		/**
		 * Starts empty, so getD returns a list rather than null until setD replaces it.
		 */
		private List<CookbookCard> d = new ArrayList<CookbookCard>();

		public List<CookbookCard> getD() {
			return d;
		}

		public void setD(List<CookbookCard> d) {
			this.d = d;
		}
		
	}
	
	public class TDCookbookCard {
		
		/**
		 * Starts with a fresh default card, so getD is not null until setD(null).
		 */
		private CookbookCard d = new CookbookCard();

		public CookbookCard getD() {
			return d;
		}

		public void setD(CookbookCard d) {
			this.d = d;
		}
		
	}

}
