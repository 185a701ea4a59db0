/*
 * Holds one recipe as a Serializable tree of mutable fields. The top-level Recipe keeps text,
 * flags and counters, plus lists of ingredient sections, procedure sections, reviews and
 * nutrients, and each section holds its own list of entries. Every nested type is a non-static
 * inner class: an IngData can only be made from an IngredientSection, which in turn needs a
 * Recipe, and each instance keeps a hidden reference to the object that created it. Two link
 * getters add a fixed site root to stored paths. The other getters return fields as stored,
 * including live list references, so editing a returned list edits the recipe.
 */
package com.zalmerex.seldelix.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class Recipe implements Serializable
{
	/**
	 * Pins the serialization version so Java does not derive one from the class shape, which keeps
	 * earlier serialized recipes readable as long as field changes stay compatible. Each nested
	 * Serializable class pins its own number the same way.
	 */
	private static final long serialVersionUID = 2517029854061161748L;
	private String Name = "";
	private String Description = "";
	private String MetaDescription = "";
	private String ContributedBy = "";
	private String MemberId = "";
	private String ContributedOn = "";
	private String ServsText = "";
	private String ServesFrom = "";
	private String ServesTo = "";
	private String YieldUnits = "";
	private String SourceBook = "";
	private String ProductCode = "";
	private String ProductSEO = "";
	private String FullImageLink = "";
	private String ImageWriteup = "";
	private String ThumbnailLink = "";
	private String MobileImageLink = "";
	/**
	 * Starts null, unlike the list fields, and getRecipeTimes returns it unchanged, so callers
	 * must handle null as well as an empty array. RecipeTips below follows the same rule.
	 */
	private String[] RecipeTimes;
	private List<IngredientSection> IngredientSections = new ArrayList<IngredientSection>();
	/**
	 * The only list field that starts null rather than empty: until setProcedureSections is
	 * called, getProcedureSections returns null, and iterating its result without a check throws
	 * NullPointerException.
	 */
	private List<ProcedureSection> ProcedureSections = null;
	private String[] RecipeTips;
	private List<Rating> RecipeReviews = new ArrayList<Rating>();
	private String NutrientsDefinedFor = "";
	private List<Nutrient> Nutrients = new ArrayList<Nutrient>();
	private int BestReview = 0;
	private int WorstReview = 0;
	private int GoodReviews = 0;
	private int BadReviews = 0;
	private int ImageCount = 0;
	private long RecipeId = 0;
	private boolean IsScalable = false;
	private boolean IsFree = false;
	private boolean IsShared = false;
	private boolean IsActive = false;
	private int CurrentRating = 0;
	private int FavourableCount = 0;
	private String URL = "";
	/**
	 * Starts null and is not transient. A non-null value is therefore written along with the
	 * recipe during Java serialization, and its type must itself be serializable for writeObject
	 * to succeed.
	 */
	private SearchSliderVO searchSliderVO = null;
	private int vid = 0;

	/**
	 * Wraps a single Recipe under d. Each new TDRecipe builds a fresh empty Recipe for d, separate
	 * from the enclosing Recipe it was created through. Unlike the other nested types it is not
	 * Serializable.
	 */
	public class TDRecipe
	{
		private Recipe d = new Recipe();

		public Recipe getD()
		{
			return d;
		}

		public void setD(Recipe d)
		{
			this.d = d;
		}
	}

	/**
	 * List counterpart of TDRecipe: d starts as an empty ArrayList, and setD replaces the
	 * reference outright, so a null passed in is what getD then returns.
	 */
	public class TDRecipeList
	{
		private List<Recipe> d = new ArrayList<Recipe>();

		public List<Recipe> getD()
		{
			return d;
		}

		public void setD(List<Recipe> d)
		{
			this.d = d;
		}
	}

	/**
	 * A named group of ingredient entries with its own scalable flag, kept apart from the
	 * recipe-level IsScalable, and nothing here ties the two together. As an inner class, a
	 * serialized section also writes the Recipe it was created from.
	 */
	public class IngredientSection implements Serializable
	{
		private static final long serialVersionUID = -2060737504242466198L;
		private List<IngData> IngList = new ArrayList<IngData>();
		private boolean IsScalable = false;
		private String SectionName = "";

		public List<IngData> getIngList()
		{
			return IngList;
		}

		public void setIngList(List<IngData> ingList)
		{
			IngList = ingList;
		}

		public boolean isIsScalable()
		{
			return IsScalable;
		}

		public void setIsScalable(boolean isScalable)
		{
			IsScalable = isScalable;
		}

		public String getSectionName()
		{
			return SectionName;
		}

		public void setSectionName(String sectionName)
		{
			SectionName = sectionName;
		}

		@Override
		public String toString()
		{
			return "IngredientSection [IngList=" + IngList + ", IsScalable=" + IsScalable + ", SectionName="
					+ SectionName + "]";
		}

		/**
		 * One ingredient line, created as section.new IngData() because it is an inner class of an
		 * inner class. A serialized IngData carries both its IngredientSection and that section's
		 * Recipe with it. The Org quantity and units fields are stored independently of QtyFrom,
		 * QtyTo and UnitsText, and no code here copies or scales one from the other.
		 */
		public class IngData implements Serializable
		{
			private static final long serialVersionUID = -3943773563475683005L;
			private int StepNo = 0;
			private boolean ToTaste = false;
			private String RawText = "";
			/**
			 * Quantities are float, so values such as 0.1 or one third are held only
			 * approximately. QtyFrom and QtyTo both default to 0, which cannot be told apart from
			 * a quantity set to zero.
			 */
			private float QtyFrom = 0;
			private float OrgQtyFrom = 0;
			private float QtyTo = 0;
			private float OrgQtyTo = 0;
			private int UnitsId = 0;
			/**
			 * Defaults to the marker text "-NA-" rather than the empty string, so an untouched
			 * entry returns and prints that marker. HTMLText below uses the same default.
			 */
			private String UnitsText = "-NA-";
			private String OrgUnitsText = "";
			private String MeasurementSystem = "";
			private boolean IsScalable = false;
			private String HTMLText = "-NA-";
			private int ScaleFactor = 0;
			private boolean isSelectedForShopping = false;
			private long IngId1 = 0;
			private long RcpId1 = 0;
			public int getStepNo()
			{
				return StepNo;
			}
			public void setStepNo(int stepNo)
			{
				StepNo = stepNo;
			}
			public boolean isToTaste()
			{
				return ToTaste;
			}
			public void setToTaste(boolean toTaste)
			{
				ToTaste = toTaste;
			}
			public String getRawText()
			{
				return RawText;
			}
			public void setRawText(String rawText)
			{
				RawText = rawText;
			}
			public float getQtyFrom()
			{
				return QtyFrom;
			}
			public void setQtyFrom(float qtyFrom)
			{
				QtyFrom = qtyFrom;
			}
			public float getOrgQtyFrom()
			{
				return OrgQtyFrom;
			}
			public void setOrgQtyFrom(float orgQtyFrom)
			{
				OrgQtyFrom = orgQtyFrom;
			}
			public float getQtyTo()
			{
				return QtyTo;
			}
			public void setQtyTo(float qtyTo)
			{
				QtyTo = qtyTo;
			}
			public float getOrgQtyTo()
			{
				return OrgQtyTo;
			}
			public void setOrgQtyTo(float orgQtyTo)
			{
				OrgQtyTo = orgQtyTo;
			}
			public int getUnitsId()
			{
				return UnitsId;
			}
			public void setUnitsId(int unitsId)
			{
				UnitsId = unitsId;
			}
			public String getUnitsText()
			{
				return UnitsText;
			}
			public void setUnitsText(String unitsText)
			{
				UnitsText = unitsText;
			}
			public String getOrgUnitsText()
			{
				return OrgUnitsText;
			}
			public void setOrgUnitsText(String orgUnitsText)
			{
				OrgUnitsText = orgUnitsText;
			}
			public String getMeasurementSystem()
			{
				return MeasurementSystem;
			}
			public void setMeasurementSystem(String measurementSystem)
			{
				MeasurementSystem = measurementSystem;
			}
			public boolean isIsScalable()
			{
				return IsScalable;
			}
			public void setIsScalable(boolean isScalable)
			{
				IsScalable = isScalable;
			}
			public String getHTMLText()
			{
				return HTMLText;
			}
			public void setHTMLText(String htmlText)
			{
				HTMLText = htmlText;
			}
			public int getScaleFactor()
			{
				return ScaleFactor;
			}
			public void setScaleFactor(int scaleFactor)
			{
				ScaleFactor = scaleFactor;
			}
			public boolean isSelectedForShopping()
			{
				return isSelectedForShopping;
			}
			public void setSelectedForShopping(boolean isSelectedForShopping)
			{
				this.isSelectedForShopping = isSelectedForShopping;
			}
			/**
			 * Leaves out isSelectedForShopping, IngId1 and RcpId1, so two entries that differ only
			 * in those fields print the same.
			 */
			@Override
			public String toString()
			{
				return "IngData [StepNo=" + StepNo + ", ToTaste=" + ToTaste + ", RawText=" + RawText + ", QtyFrom="
						+ QtyFrom + ", OrgQtyFrom=" + OrgQtyFrom + ", QtyTo=" + QtyTo + ", OrgQtyTo=" + OrgQtyTo
						+ ", UnitsId=" + UnitsId + ", UnitsText=" + UnitsText + ", OrgUnitsText=" + OrgUnitsText
						+ ", MeasurementSystem=" + MeasurementSystem + ", IsScalable=" + IsScalable + ", HTMLText="
						+ HTMLText + ", ScaleFactor=" + ScaleFactor + "]";
			}
			public long getIngId1()
			{
				return IngId1;
			}
			public void setIngId1(long ingId1)
			{
				IngId1 = ingId1;
			}
			public long getRcpId1()
			{
				return RcpId1;
			}
			public void setRcpId1(long rcpId1)
			{
				RcpId1 = rcpId1;
			}
		}
	}

	/**
	 * A named, ordered list of steps. Each ProcedureStep's StepNo is stored as given and is never
	 * checked against the step's position in the list.
	 */
	public class ProcedureSection implements Serializable
	{
		private static final long serialVersionUID = 891209664404779286L;
		/**
		 * Starts empty even though the recipe's own ProcedureSections list starts null.
		 * ProcedureSection.ProcedureStep names the same nested type as ProcedureStep.
		 */
		private List<ProcedureStep> ProcedureSteps = new ArrayList<ProcedureSection.ProcedureStep>();
		private String ProcedureName = "";

		public List<ProcedureStep> getProcedureSteps()
		{
			return ProcedureSteps;
		}

		public void setProcedureSteps(List<ProcedureStep> procedureSteps)
		{
			ProcedureSteps = procedureSteps;
		}

		public String getProcedureName()
		{
			return ProcedureName;
		}

		public void setProcedureName(String procedureName)
		{
			ProcedureName = procedureName;
		}

		@Override
		public String toString()
		{
			return "ProcedureSection [ProcedureSteps=" + ProcedureSteps + ", ProcedureName=" + ProcedureName + "]";
		}

		/**
		 * Also an inner class, so it is created as section.new ProcedureStep(), and serializing it
		 * writes its section and that section's Recipe as well.
		 */
		public class ProcedureStep implements Serializable
		{
			private static final long serialVersionUID = -8850118263180056620L;
			private int StepNo = 0;
			private String Description = "";
			private String VisualAid = "";

			public int getStepNo()
			{
				return StepNo;
			}

			public void setStepNo(int stepNo)
			{
				StepNo = stepNo;
			}

			public String getDescription()
			{
				return Description;
			}

			public void setDescription(String description)
			{
				Description = description;
			}

			public String getVisualAid()
			{
				return VisualAid;
			}

			public void setVisualAid(String visualAid)
			{
				VisualAid = visualAid;
			}

			@Override
			public String toString()
			{
				return "ProcedureStep [StepNo=" + StepNo + ", Description=" + Description + ", VisualAid=" + VisualAid
						+ "]";
			}
		}
	}

	/**
	 * A name and quantity pair, both kept as text, so a quantity with units stays exactly as given
	 * and any numeric use needs parsing by the caller.
	 */
	public class Nutrient implements Serializable
	{
		private static final long serialVersionUID = -5334626319902077581L;
		private String Name = "";
		private String Qty = "";

		public String getName()
		{
			return Name;
		}

		public void setName(String name)
		{
			Name = name;
		}

		public String getQty()
		{
			return Qty;
		}

		public void setQty(String qty)
		{
			Qty = qty;
		}

		@Override
		public String toString()
		{
			return "Nutrient [Name=" + Name + ", Qty=" + Qty + "]";
		}
	}

	public String getName()
	{
		return Name;
	}

	public void setName(String name)
	{
		Name = name;
	}

	public String getDescription()
	{
		return Description;
	}

	public void setDescription(String description)
	{
		Description = description;
	}

	public String getMetaDescription()
	{
		return MetaDescription;
	}

	public void setMetaDescription(String metaDescription)
	{
		MetaDescription = metaDescription;
	}

	public String getContributedBy()
	{
		return ContributedBy;
	}

	public void setContributedBy(String contributedBy)
	{
		ContributedBy = contributedBy;
	}

	public String getMemberId()
	{
		return MemberId;
	}

	public void setMemberId(String memberId)
	{
		MemberId = memberId;
	}

	public String getContributedOn()
	{
		return ContributedOn;
	}

	public void setContributedOn(String contributedOn)
	{
		ContributedOn = contributedOn;
	}

	public String getServsText()
	{
		return ServsText;
	}

	public void setServsText(String servsText)
	{
		ServsText = servsText;
	}

	public String getServesFrom()
	{
		return ServesFrom;
	}

	public void setServesFrom(String servesFrom)
	{
		ServesFrom = servesFrom;
	}

	public String getServesTo()
	{
		return ServesTo;
	}

	public void setServesTo(String servesTo)
	{
		ServesTo = servesTo;
	}

	public String getYieldUnits()
	{
		return YieldUnits;
	}

	public void setYieldUnits(String yieldUnits)
	{
		YieldUnits = yieldUnits;
	}

	public String getSourceBook()
	{
		return SourceBook;
	}

	public void setSourceBook(String sourceBook)
	{
		SourceBook = sourceBook;
	}

	public String getProductCode()
	{
		return ProductCode;
	}

	public void setProductCode(String productCode)
	{
		ProductCode = productCode;
	}

	public String getProductSEO()
	{
		return ProductSEO;
	}

	public void setProductSEO(String productSEO)
	{
		ProductSEO = productSEO;
	}

	/**
	 * When StringUtils.isBlank returns true for the stored path, this returns the empty string. Otherwise it
	 * returns the stored path prefixed with the site root. The setter stores the value unprefixed,
	 * so passing this getter's result back to the setter would add the prefix twice.
	 */
	public String getFullImageLink()
	{
		return StringUtils.isBlank(FullImageLink) ? "" : "https://www.recipes.example/" + FullImageLink;
	}

	public void setFullImageLink(String fullImageLink)
	{
		FullImageLink = fullImageLink;
	}

	public String getImageWriteup()
	{
		return ImageWriteup;
	}

	public void setImageWriteup(String imageWriteup)
	{
		ImageWriteup = imageWriteup;
	}

	/**
	 * Unlike getFullImageLink and getURL, returns the stored value unchanged, with no site-root
	 * prefix and no blank check. getMobileImageLink below does the same.
	 */
	public String getThumbnailLink()
	{
		return ThumbnailLink;
	}

	public void setThumbnailLink(String thumbnailLink)
	{
		ThumbnailLink = thumbnailLink;
	}

	public String getMobileImageLink()
	{
		return MobileImageLink;
	}

	public void setMobileImageLink(String mobileImageLink)
	{
		MobileImageLink = mobileImageLink;
	}

	public String[] getRecipeTips()
	{
		return RecipeTips;
	}

	/**
	 * Returns the stored list itself, so adding to or clearing the result changes this recipe's
	 * reviews directly.
	 */
	public List<Rating> getRecipeReviews()
	{
		return RecipeReviews;
	}

	public void setRecipeReviews(List<Rating> recipeReviews)
	{
		RecipeReviews = recipeReviews;
	}

	public void setRecipeTips(String[] recipeTips)
	{
		RecipeTips = recipeTips;
	}

	public String getNutrientsDefinedFor()
	{
		return NutrientsDefinedFor;
	}

	public void setNutrientsDefinedFor(String nutrientsDefinedFor)
	{
		NutrientsDefinedFor = nutrientsDefinedFor;
	}

	public int getBestReview()
	{
		return BestReview;
	}

	public void setBestReview(int bestReview)
	{
		BestReview = bestReview;
	}

	public int getWorstReview()
	{
		return WorstReview;
	}

	public void setWorstReview(int worstReview)
	{
		WorstReview = worstReview;
	}

	public int getGoodReviews()
	{
		return GoodReviews;
	}

	public void setGoodReviews(int goodReviews)
	{
		GoodReviews = goodReviews;
	}

	public int getBadReviews()
	{
		return BadReviews;
	}

	public void setBadReviews(int badReviews)
	{
		BadReviews = badReviews;
	}

	public int getImageCount()
	{
		return ImageCount;
	}

	public void setImageCount(int imageCount)
	{
		ImageCount = imageCount;
	}

	public long getRecipeId()
	{
		return RecipeId;
	}

	public void setRecipeId(long recipeId)
	{
		RecipeId = recipeId;
	}

	public boolean isIsScalable()
	{
		return IsScalable;
	}

	public void setIsScalable(boolean isScalable)
	{
		IsScalable = isScalable;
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

	public boolean isIsActive()
	{
		return IsActive;
	}

	public void setIsActive(boolean isActive)
	{
		IsActive = isActive;
	}

	public int getCurrentRating()
	{
		return CurrentRating;
	}

	public void setCurrentRating(int currentRating)
	{
		CurrentRating = currentRating;
	}

	public int getFavourableCount()
	{
		return FavourableCount;
	}

	public void setFavourableCount(int favourableCount)
	{
		FavourableCount = favourableCount;
	}

	public String[] getRecipeTimes()
	{
		return RecipeTimes;
	}

	public void setRecipeTimes(String[] recipeTimes)
	{
		RecipeTimes = recipeTimes;
	}

	/**
	 * Returns the stored list, not a copy, so changes made through the result show up in this
	 * recipe. The same holds for getProcedureSections and getNutrients.
	 */
	public List<IngredientSection> getIngredientSections()
	{
		return IngredientSections;
	}

	public void setIngredientSections(List<IngredientSection> ingredientSections)
	{
		IngredientSections = ingredientSections;
	}

	public List<ProcedureSection> getProcedureSections()
	{
		return ProcedureSections;
	}

	public void setProcedureSections(List<ProcedureSection> procedureSections)
	{
		ProcedureSections = procedureSections;
	}

	public List<Nutrient> getNutrients()
	{
		return Nutrients;
	}

	public void setNutrients(List<Nutrient> nutrients)
	{
		Nutrients = nutrients;
	}

	/**
	 * Uses the same rule as getFullImageLink: an empty string when StringUtils.isBlank is true, otherwise the
	 * site root followed by the stored path. Only the raw path should be given to setURL.
	 */
	public String getURL()
	{
		return StringUtils.isBlank(URL) ? "" : "https://www.recipes.example/" + URL;
	}

	public void setURL(String uRL)
	{
		URL = uRL;
	}

	public SearchSliderVO getSearchSliderVO()
	{
		return searchSliderVO;
	}

	public void setSearchSliderVO(SearchSliderVO searchSliderVO)
	{
		this.searchSliderVO = searchSliderVO;
	}

	public int getVid()
	{
		return vid;
	}

	public void setVid(int vid)
	{
		this.vid = vid;
	}

	@Override
	public String toString()
	{
		// Prints only Name and Description and leaves out sections, reviews and ids, so two
		// different recipes with the same name and description print alike.
		return "Recipe [Name=" + Name + ", Description=" + Description + "]";
	}
}
