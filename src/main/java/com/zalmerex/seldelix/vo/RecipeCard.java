/*
 * Holds one recipe summary as mutable fields, and its identity rests on RecipeId alone. equals and
 * hashCode both read only that id, so cards that differ in every other field still count as equal
 * and collapse to one entry in a HashSet. Stored image paths are kept raw and gain a fixed site
 * root only when read through getThumbnail or getRefThumbnail. TDRecidpeCard and TDRecipeCardList
 * wrap one card or a list of cards under d, and as non-static inner classes they need an existing
 * RecipeCard to be created.
 */
package com.zalmerex.seldelix.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class RecipeCard implements Serializable
{
	private static final long serialVersionUID = 8161838211729457460L;
	private boolean Duplicate = false;
	private long RecipeId = 0;
	private String RecipeName = "";
	private float Rating = 0;
	private int NumberOfReviews = 0;
	private String Description = "";
	private boolean IsFree = false;
	private boolean IsShared = false;
	private String Thumbnail = "";
	private String Contributor = "";
	private long ContributorId = 0;
	private int ResultPoints = 0;
	private int NumberOfPhotos = 0;
	private String ActivatedOn = "";
	private int displayNumber = 0;
	// The short reference form the related-recipe list reads: c the id as text, n the name, i the thumbnail path.
	private String c = "";
	private String n = "";
	/**
	 * Read only through getRefThumbnail, which prefixes it, and this class has no setter for it.
	 */
	private String i = "";
	private int vid = 0;

	public class TDRecidpeCard
	{
		/**
		 * Each new TDRecidpeCard builds a fresh empty RecipeCard for d, separate from the
		 * enclosing card.
		 */
		private RecipeCard d = new RecipeCard();

		public RecipeCard getD()
		{
			return d;
		}

		public void setD(RecipeCard d)
		{
			this.d = d;
		}
	}

	public class TDRecipeCardList
	{
		private List<RecipeCard> d = new ArrayList<RecipeCard>();

		public List<RecipeCard> getD()
		{
			return d;
		}

		public void setD(List<RecipeCard> d)
		{
			this.d = d;
		}
	}

	public boolean isDuplicate()
	{
		return Duplicate;
	}

	public void setDuplicate(boolean duplicate)
	{
		Duplicate = duplicate;
	}

	public long getRecipeId()
	{
		return RecipeId;
	}

	public void setRecipeId(long recipeId)
	{
		RecipeId = recipeId;
	}

	public String getRecipeName()
	{
		return RecipeName;
	}

	public void setRecipeName(String recipeName)
	{
		RecipeName = recipeName;
	}

	public float getRating()
	{
		return Rating;
	}

	public void setRating(float rating)
	{
		Rating = rating;
	}

	public int getNumberOfReviews()
	{
		return NumberOfReviews;
	}

	public void setNumberOfReviews(int numberOfReviews)
	{
		NumberOfReviews = numberOfReviews;
	}

	public String getDescription()
	{
		return Description;
	}

	public void setDescription(String description)
	{
		Description = description;
	}

	public boolean isIsFree()
	{
		return IsFree;
	}

	public void setIsFree(boolean isFree)
	{
		IsFree = isFree;
	}

	public boolean isIsShared()
	{
		return IsShared;
	}

	public void setIsShared(boolean isShared)
	{
		IsShared = isShared;
	}

	/**
	 * Returns null, not the empty string as Recipe's link getters do, when StringUtils.isBlank is true for the
	 * stored value. Otherwise it returns the site root followed by the stored value, which the
	 * setter keeps unprefixed.
	 */
	public String getThumbnail()
	{
		return StringUtils.isBlank(Thumbnail) ? null : "https://www.recipes.example/" + Thumbnail;
	}

	public void setThumbnail(String thumbnail)
	{
		Thumbnail = thumbnail;
	}

	public String getContributor()
	{
		return Contributor;
	}

	public void setContributor(String contributor)
	{
		Contributor = contributor;
	}

	public long getContributorId()
	{
		return ContributorId;
	}

	public void setContributorId(long contributorId)
	{
		ContributorId = contributorId;
	}

	public int getResultPoints()
	{
		return ResultPoints;
	}

	public void setResultPoints(int resultPoints)
	{
		ResultPoints = resultPoints;
	}

	public int getNumberOfPhotos()
	{
		return NumberOfPhotos;
	}

	public void setNumberOfPhotos(int numberOfPhotos)
	{
		NumberOfPhotos = numberOfPhotos;
	}

	public String getActivatedOn()
	{
		return ActivatedOn;
	}

	public void setActivatedOn(String activatedOn)
	{
		ActivatedOn = activatedOn;
	}

	/**
	 * Returns c as stored. It is text and has no link to the numeric RecipeId, so the two can
	 * differ.
	 */
	public String getRefId()
	{
		return c;
	}

	public void setRefId(String c)
	{
		this.c = c;
	}

	public String getRefName()
	{
		return n;
	}

	public void setRefName(String n)
	{
		this.n = n;
	}

	public int getVid()
	{
		return vid;
	}

	public void setVid(int vid)
	{
		this.vid = vid;
	}

	/**
	 * Uses the same rule as getThumbnail: null when StringUtils.isBlank is true, otherwise the stored value
	 * prefixed with the site root.
	 */
	public String getRefThumbnail()
	{
		return StringUtils.isBlank(i) ? null : "https://www.recipes.example/" + i;
	}

	@Override
	public String toString()
	{
		// Goes through getThumbnail, so ThumbNail shows the full prefixed link, or null when the
		// stored value is blank. The ref fields, vid and displayNumber are not printed.
		return "RecipeCard [Duplicate=" + Duplicate + ", RecipeId=" + RecipeId + ", RecipeName=" + RecipeName
				+ ", Rating=" + Rating + ", NumberOfReviews=" + NumberOfReviews + ", Description=" + Description
				+ ", IsFree=" + IsFree + ", IsShared=" + IsShared + ", ThumbNail=" + getThumbnail() + ", Contributor="
				+ Contributor + ", ContributorId=" + ContributorId + ", ResultPoints=" + ResultPoints
				+ ", NumberOfPhotos=" + NumberOfPhotos + ", ActivatedOn=" + ActivatedOn + "]";
	}

	@Override
	public boolean equals(Object obj)
	{
		// Two cards are equal exactly when their RecipeIds match. Null and any other type give
		// false because instanceof is false for them, and flags, names and ratings play no part.
		return obj instanceof RecipeCard && ((RecipeCard) obj).getRecipeId() == getRecipeId();
	}

	@Override
	public int hashCode()
	{
		// Folds the 64-bit id into 32 bits by XOR of its high and low halves, as Long.hashCode
		// does, so equal ids give equal hashes and stay consistent with equals. For example, id 5
		// gives 5, and id 4294967296 gives 4294967296 ^ 1, whose low 32 bits are 1.
		return (int) (getRecipeId() ^ (getRecipeId() >>> 32));
	}

	public int getDisplayNumber()
	{
		return displayNumber;
	}

	public void setDisplayNumber(int displayNumber)
	{
		this.displayNumber = displayNumber;
	}
}
