/*
 * Stands in for the recipe web service: the remote ASP.NET script service that api.ApiClient
 * posts to at R.string.api_base_url (here http://127.0.0.1:8765/). A small HTTP server on the
 * JDK's com.sun.net.httpserver: each operation is POST /<Operation> with a JSON body and is
 * answered {"d": ...}, or HTTP 500 {"Message": ...} on failure.
 * It works on in-memory data loaded from stubs/recipeservice/data.json at start; changes last
 * until the server stops.
 */
package recipeservice;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class RecipeServer {

	private static RecipeServer running;

	private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	private final Map<String, Op> ops = new HashMap<>();
	private final HttpServer http;
	private final int port;
	private final Data data;

	/** Starts the server on 127.0.0.1:port with the data of dataFile; a second call returns the running one. */
	public static synchronized RecipeServer start(int port, String dataFile) {
		if (running == null) {
			try {
				running = new RecipeServer(port, dataFile);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		return running;
	}

	public void stop() {
		synchronized (RecipeServer.class) {
			http.stop(0);
			running = null;
		}
	}

	public static void main(String[] args) {
		start(8765, args.length > 0 ? args[0] : "stubs/recipeservice/data.json");
		System.out.println("Recipe service stand-in on http://127.0.0.1:8765/");
	}

	private RecipeServer(int port, String dataFile) throws IOException {
		this.port = port;
		try (Reader in = Files.newBufferedReader(Paths.get(dataFile), StandardCharsets.UTF_8)) {
			data = gson.fromJson(in, Data.class);
		}
		for (JsonObject v : data.videos) {
			v.addProperty("UploadedOn", date(v.get("UploadedOn").getAsString()));
		}
		register();
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	// ---------------------------------------------------------------- transport

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String name = path.substring(path.lastIndexOf('/') + 1);
		int status = 200;
		String body;
		if (!"POST".equals(ex.getRequestMethod())) {
			status = 405;
			body = "";
		} else {
			try {
				JsonElement json = new JsonParser().parse(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8));
				Req q = new Req(json.isJsonObject() ? json.getAsJsonObject() : new JsonObject());
				Op op = ops.get(name);
				if (op == null) {
					throw new Fail("Unknown web method " + name);
				}
				if (!data.password.equals(q.text("p"))) {
					throw new Fail("Invalid API password");
				}
				Object d;
				synchronized (this) {
					d = op.run(q);
				}
				JsonObject envelope = new JsonObject();
				envelope.add("d", d instanceof String ? new JsonPrimitive((String) d) : gson.toJsonTree(d));
				body = gson.toJson(envelope);
			} catch (Exception e) {
				status = 500;
				body = gson.toJson(map("Message", String.valueOf(e.getMessage()),
						"ExceptionType", e instanceof Fail ? "System.InvalidOperationException" : e.getClass().getName(),
						"StackTrace", ""));
			}
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	interface Op {
		Object run(Req q);
	}

	interface MemberOp {
		Object run(Req q, Member m);
	}

	static class Fail extends RuntimeException {
		Fail(String message) {
			super(message);
		}
	}

	/** Request values: the exact key first, then the other spellings, then any case. */
	static class Req {
		final JsonObject json;

		Req(JsonObject json) {
			this.json = json;
		}

		String text(String... keys) {
			JsonElement e = null;
			for (String k : keys) {
				if (e == null && json.has(k)) {
					e = json.get(k);
				}
			}
			for (String k : keys) {
				for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
					if (e == null && entry.getKey().equalsIgnoreCase(k)) {
						e = entry.getValue();
					}
				}
			}
			return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
		}

		long number(String... keys) {
			String v = text(keys).trim();
			try {
				return v.contains(".") ? (long) Double.parseDouble(v) : Long.parseLong(v);
			} catch (NumberFormatException e) {
				return 0;
			}
		}

		int integer(String... keys) {
			return (int) number(keys);
		}

		boolean flag(String key) {
			return "true".equalsIgnoreCase(text(key).trim());
		}
	}

	// ---------------------------------------------------------------- operations

	private void register() {
		// 1.A searches and counts: family, video only, count only
		search("TotalRecipesByIngredient", 'i', false, true);
		search("SearchRecipeByIngredient", 'i', false, false);
		search("TotalRecipeUnderCategory", 'c', false, true);
		search("GetTotalVideoRcpUnderCategory", 'c', true, true);
		search("SearchRecipeByCategory", 'c', false, false);
		search("GetUniqueVideoRecipesUnderNodeShort", 'c', true, false);
		search("TotalRecipesAdv", 'a', false, true);
		search("TotalVideoRecipesAdv", 'a', true, true);
		search("SearchRecipesAdv", 'a', false, false);
		search("SearchVideoRecipesAdv", 'a', true, false);
		search("TotalRecipesByName", 'n', false, true);
		search("TotalVideoRecipesByName", 'n', true, true);
		search("SearchRecipeName", 'n', false, false);
		search("SearchVideoRecipeNameShort", 'n', true, false);
		search("SearchRecipeByCookBook", 'b', false, false);

		// 1.B detail, video, ingredient
		ops.put("FullRecipeWithoutComments", q -> {
			Rcp r = recipe(q.integer("ForRecipeId"));
			Map<String, Object> full = fullRecipe(r);
			full.put("RelatedRecipes", related(r));
			return full;
		});
		ops.put("RecipeDetails", q -> fullRecipe(recipe(q.integer("ForRecipeId"))));
		ops.put("GetVideo", q -> data.videos.stream().filter(v -> v.get("vid").getAsInt() == q.integer("vid")).findFirst()
				.orElseThrow(() -> new Fail("No video with id " + q.integer("vid"))));
		ops.put("GetIngredientDetails", q -> ingredient(q.number("IngredientId")));

		// 1.C reviews
		ops.put("TotalReviewsForRecipe", q -> "" + reviews(q).size());
		ops.put("GetCommentsForRecipeWithReplies", q -> comments(q));
		member("PostReview", "PostReviewT", (q, m) -> postReview(q, m.id, m.name, ""));
		ops.put("PostReviewAnon", q -> {
			if (blank(q.text("username")) || !isEmail(q.text("emailid"))) {
				throw new Fail("A name and a valid e-mail are needed");
			}
			return postReview(q, 0, q.text("username").trim(), q.text("emailid").trim());
		});

		// 1.D home and menus
		ops.put("HomePageAllSlidesActionList", q -> String.join(",", data.slides));
		ops.put("HomePageTiles", q -> data.tiles);
		ops.put("GetHomePageMiniCategories", q -> miniCategories(q.integer("underCategoryId")));
		ops.put("GetSearchCategories", q -> searchCategories(q.integer("underCategoryId")));
		ops.put("GetSearchIngredients", q -> data.ingredients.stream().filter(g -> recipeCount(g.IngCode) > 0)
				.sorted(Comparator.comparing(g -> g.Name.toLowerCase(Locale.ROOT)))
				.map(g -> map("IngCode", g.IngCode, "Name", g.Name, "Aliases", g.Aliases)).collect(Collectors.toList()));

		// 1.E cookbooks
		ops.put("GetMembersCookbooks", q -> cookbooks(q.integer("forMemberId"), q.flag("showPrivate")));
		ops.put("GetMembersCookbooksToken", q -> cookbooks(auth(q, true).id, q.flag("showPrivate")));
		member("AddNewCookbook", "AddNewCookbookT", this::addCookbook);
		member("UpdateCookbookName", "UpdateCookbookNameT", (q, m) -> {
			Book b = ownBook(q.integer("forCookBookId"), m);
			if (b == null || blank(q.text("CookbookName"))) {
				return "0";
			}
			b.name = q.text("CookbookName").trim();
			return "1";
		});
		member("RemoveCookbook", "RemoveCookbookT", (q, m) -> "" + data.cookbooks.remove(ownBook(q.integer("CookBookId"), m)));
		member("AddRecipeToCookbook", "AddRecipeToCookbookToken", (q, m) -> {
			Book b = ownBook(q.integer("CookBookId"), m);
			Rcp r = recipe(q.integer("RecipeId"));
			if (b == null) {
				throw new Fail("Cookbook not found");
			}
			if (b.recipes.contains(r.id)) {
				throw new Fail("The recipe is already in this cookbook");
			}
			b.recipes.add(r.id);
			return "" + b.recipes.size();
		});
		member("RemoveRecipeFromCookbook", "RemoveRecipeFromCookbookToken", (q, m) -> {
			Book b = ownBook(q.integer("CookBookId"), m);
			return b != null && b.recipes.remove((Integer) q.integer("RecipeId")) ? "1" : "-1";
		});

		// 1.F shopping lists
		member("GetMembersShoppingLists", "GetMembersShoppingListsT", (q, m) -> data.shoppingLists.stream()
				.filter(l -> l.owner == m.id).sorted(Comparator.comparingInt(l -> l.id))
				.map(this::shopListCard).collect(Collectors.toList()));
		ops.put("ListShoppingListRecipes", q -> data.shoppingLists.stream().filter(l -> l.id == q.integer("ListId"))
				.flatMap(l -> l.entries.stream()).map(this::shopListRecipe).collect(Collectors.toList()));
		member("AddNewShoppingList", "AddNewShoppingListT", this::addShoppingList);
		member("UpdateShoppingList", "UpdateShoppingListT", (q, m) -> {
			ShopList l = ownList(q.integer("ListId"), m);
			if (l == null || blank(q.text("ListName"))) {
				return "0";
			}
			l.name = q.text("ListName").trim();
			l.desc = q.text("desc");
			return "1";
		});
		member("RemoveShoppingList", "RemoveShoppingListT", (q, m) -> data.shoppingLists.remove(ownList(q.integer("ListId"), m)) ? "1" : "0");
		member("AddRecipeToShoppingList", "AddRecipeToShoppingListT", (q, m) -> {
			ShopList l = ownList(q.integer("ListId"), m);
			if (l == null) {
				throw new Fail("Shopping list not found");
			}
			addToList(l, recipe(q.integer("RecipeId")), q.number("servings"), q.flag("addSubRecipes"));
			return "" + l.entries.size();
		});

		// 1.G members and login
		ops.put("RegisterNewMember", this::registerMember);
		ops.put("RetrievePassword", q -> {
			String email = q.text("foremailid").trim();
			Member m = byEmail(email);
			String code = !isEmail(email) ? "-2" : m == null ? "-1" : !m.active ? "-3" : "0";
			if ("0".equals(code)) {
				System.out.println("RecipeServer: password reminder for " + email + " (not sent)");
			}
			return code;
		});
		ops.put("ValidateLogin", q -> {
			Member m = byLogin(q.text("username"), q.text("pwd"));
			return m != null ? "" + m.id : "0";
		});
		ops.put("GetDisplayName", q -> data.members.stream().filter(m -> m.id == q.integer("MemberId")).map(m -> m.name)
				.findFirst().orElse(""));
		ops.put("GetUserStatus", q -> {
			String email = q.text("emailid").trim();
			Member m = byEmail(email);
			return !isEmail(email) ? "InvalidFormat" : m == null ? "Valid" : m.active ? "Registered" : "AwaitingActivation";
		});
		ops.put("RegisterGoogleUser", q -> registerSocial(q, "google"));
		ops.put("RegisterFBUser", q -> registerSocial(q, "fb"));
		ops.put("GetUserTokenCode", q -> {
			Member m = byEmail(q.text("emailid").trim());
			return m != null && m.active ? m.token : "";
		});
	}

	/** Registers the password variant under name and the token variant under tokenName. */
	private void member(String name, String tokenName, MemberOp op) {
		ops.put(name, q -> op.run(q, auth(q, false)));
		ops.put(tokenName, q -> op.run(q, auth(q, true)));
	}

	// ---------------------------------------------------------------- searches

	private void search(String name, char family, boolean video, boolean count) {
		ops.put(name, q -> {
			String fragment = family == 'n' ? q.text("RecipeNameFragment").trim() : q.text("LimitToRcpName", "LimitToRcp").trim();
			Predicate<Rcp> filter;
			List<Rcp> from = data.recipes;
			if (family == 'i') {
				filter = r -> usesIngredient(r, q.number("IngredientId"));
			} else if (family == 'c') {
				filter = r -> inCategory(r, q.integer("CategoryId", "nCategoryId"));
			} else if (family == 'a') {
				int[] cats = {q.integer("CuisineId"), q.integer("CourseId"), q.integer("HealthId")};
				long[] ings = {q.number("IngId1"), q.number("IngId2"), q.number("IngId3")};
				filter = r -> Arrays.stream(cats).allMatch(c -> c == 0 || inCategory(r, c))
						&& Arrays.stream(ings).allMatch(g -> g == 0 || usesIngredient(r, g));
			} else if (family == 'b') {
				Book b = data.cookbooks.stream().filter(x -> x.id == q.integer("CookBookId")).findFirst().orElse(null);
				from = b == null ? new ArrayList<>() : b.recipes.stream().map(this::findRecipe).collect(Collectors.toList());
				filter = r -> true;
			} else {
				filter = r -> true;
			}
			String lower = fragment.toLowerCase(Locale.ROOT);
			List<Rcp> found = from.stream().filter(filter)
					.filter(r -> r.name.toLowerCase(Locale.ROOT).contains(lower))
					.filter(r -> !video || r.vid > 0).collect(Collectors.toList());
			if (count) {
				return "" + found.size();
			}
			int sortBy = q.integer("SortBy", "sortby");
			Comparator<Rcp> order = comparator(sortBy, family == 'n' ? fragment : null);
			if (order != null || family != 'b') {
				found.sort(order != null ? order : Comparator.comparingInt(r -> r.id));
			}
			return page(found, q.number("nPageNo"), q.number("nPageSize")).stream()
					.map(r -> card(r, family == 'n' ? points(r, fragment) : 0)).collect(Collectors.toList());
		});
	}

	/** The order of a SortBy code (api/SortOrder); null for relevance outside a name search. */
	private Comparator<Rcp> comparator(int sortBy, String fragment) {
		Comparator<Rcp> byName = Comparator.comparing(r -> r.name.toLowerCase(Locale.ROOT));
		Comparator<Rcp> c;
		switch (sortBy) {
		case 0: c = byName; break;
		case 1: c = byName.reversed(); break;
		case 2: c = Comparator.comparingLong(r -> ms(r.on)); break;
		case 3: c = Comparator.comparingLong((Rcp r) -> ms(r.on)).reversed(); break;
		case 4: c = Comparator.comparing((Rcp r) -> !r.photo).thenComparing(byName); break;
		case 5: c = Comparator.comparing((Rcp r) -> r.photo).thenComparing(byName); break;
		case 6: c = Comparator.comparingDouble((Rcp r) -> -average(r)).thenComparing(r -> -topReviews(r.id).size()); break;
		case 7: c = Comparator.comparingDouble(this::average); break;
		case 8: c = Comparator.comparing((Rcp r) -> r.by != 0).thenComparing(byName); break;
		case 9: c = Comparator.comparing((Rcp r) -> r.by == 0).thenComparing(byName); break;
		default:
			if (fragment == null) {
				return null;
			}
			c = Comparator.comparingInt(r -> -points(r, fragment));
		}
		return c.thenComparingInt(r -> r.id);
	}

	private static <T> List<T> page(List<T> list, long pageNo, long pageSize) {
		long from = pageNo * pageSize;
		if (pageSize <= 0 || pageNo < 0 || from >= list.size()) {
			return new ArrayList<>();
		}
		return list.subList((int) from, (int) Math.min(from + pageSize, list.size()));
	}

	private static int points(Rcp r, String fragment) {
		String name = r.name.toLowerCase(Locale.ROOT);
		String f = fragment.toLowerCase(Locale.ROOT);
		if (f.isEmpty() || !name.contains(f)) {
			return 0;
		}
		return name.equals(f) ? 100 : name.startsWith(f) ? 50 : (" " + name + " ").contains(" " + f + " ") ? 20 : 10;
	}

	private boolean inCategory(Rcp r, int category) {
		for (int c : r.cats) {
			for (Cat cat = category(c); cat != null; cat = category(cat.parent)) {
				if (cat.id == category) {
					return true;
				}
			}
		}
		return false;
	}

	private boolean usesIngredient(Rcp r, long ingredient) {
		for (Sec s : r.ings) {
			for (Line l : s.lines) {
				for (Ing g = ing(l.ing); g != null; g = ing(g.ParentIngId)) {
					if (g.IngCode == ingredient) {
						return true;
					}
				}
			}
		}
		return false;
	}

	// ---------------------------------------------------------------- recipes

	private Rcp findRecipe(int id) {
		return data.recipes.stream().filter(r -> r.id == id).findFirst().orElse(null);
	}

	private Rcp recipe(int id) {
		Rcp r = findRecipe(id);
		if (r == null) {
			throw new Fail("No recipe with id " + id);
		}
		return r;
	}

	private Map<String, Object> card(Rcp r, int points) {
		return map("RecipeId", r.id, "RecipeName", r.name, "Rating", Math.round(average(r) * 10) / 10f,
				"NumberOfReviews", topReviews(r.id).size(), "Description", r.desc.replaceAll("<[^>]*>", ""),
				"IsFree", true, "IsShared", true, "Thumbnail", thumbnail(r), "Contributor", contributor(r),
				"ContributorId", r.by, "ResultPoints", points, "NumberOfPhotos", r.photo ? 1 : 0,
				"ActivatedOn", date(r.on), "Duplicate", false, "displayNumber", 0,
				"c", "" + r.id, "n", r.name, "i", thumbnail(r), "vid", r.vid);
	}

	private Map<String, Object> fullRecipe(Rcp r) {
		List<Review> reviews = topReviews(r.id);
		List<Object> sections = new ArrayList<>();
		int step = 1;
		for (Sec s : r.ings) {
			List<Object> lines = new ArrayList<>();
			for (Line l : s.lines) {
				String qty = l.u.split(" ")[0];
				float amount = qty.contains("/") ? Float.parseFloat(qty.split("/")[0]) / Float.parseFloat(qty.split("/")[1])
						: qty.matches("[0-9.]+") ? Float.parseFloat(qty) : 0;
				lines.add(map("StepNo", step++, "ToTaste", false, "RawText", l.u + " " + l.t.replaceAll("<[^>]*>", ""),
						"QtyFrom", amount, "OrgQtyFrom", amount, "QtyTo", 0, "OrgQtyTo", 0, "UnitsId", 0,
						"UnitsText", l.u, "OrgUnitsText", l.u.substring(qty.length()).trim(), "MeasurementSystem", "US",
						"IsScalable", true, "HTMLText", l.t, "ScaleFactor", 1, "isSelectedForShopping", false,
						"IngId1", l.ing, "RcpId1", l.rcp));
			}
			sections.add(map("SectionName", s.name, "IsScalable", true, "IngList", lines));
		}
		List<Object> procedures = new ArrayList<>();
		for (Proc p : r.steps) {
			List<Object> steps = new ArrayList<>();
			for (String text : p.steps) {
				steps.add(map("StepNo", steps.size() + 1, "Description", text, "VisualAid", ""));
			}
			procedures.add(map("ProcedureName", p.name, "ProcedureSteps", steps));
		}
		List<Object> nutrients = new ArrayList<>();
		r.nutrients.forEach((k, v) -> nutrients.add(map("Name", k, "Qty", v)));
		return map("RecipeId", r.id, "Name", r.name, "Description", r.desc, "MetaDescription", "",
				"ContributedBy", contributor(r), "MemberId", "" + r.by, "ContributedOn", date(r.on),
				"ServsText", "Serves " + r.serves, "ServesFrom", "" + r.serves, "ServesTo", "" + r.serves,
				"YieldUnits", "", "SourceBook", "", "ProductCode", "", "ProductSEO", "",
				"FullImageLink", r.photo ? "images/recipes/" + r.id + ".jpg" : "", "ImageWriteup", "",
				"ThumbnailLink", thumbnail(r), "MobileImageLink", "", "RecipeTimes", r.times,
				"IngredientSections", sections, "ProcedureSections", procedures, "RecipeTips", r.tips,
				"RecipeReviews", new ArrayList<>(), "NutrientsDefinedFor", "per serving", "Nutrients", nutrients,
				"BestReview", countRated(reviews, 5, 5), "WorstReview", countRated(reviews, 1, 1),
				"GoodReviews", countRated(reviews, 3, 4), "BadReviews", countRated(reviews, 2, 2),
				"ImageCount", r.photo ? 1 : 0, "IsScalable", true, "IsFree", true, "IsShared", true, "IsActive", true,
				"CurrentRating", Math.round(average(r)), "FavourableCount", countRated(reviews, 3, 5),
				"URL", "recipes/" + r.name.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "-") + "-" + r.id + "r",
				"vid", r.vid);
	}

	/** Up to 5 other recipes sharing a leaf category, highest rated first. */
	private List<Object> related(Rcp r) {
		return data.recipes.stream().filter(o -> o != r && Arrays.stream(o.cats).anyMatch(c -> Arrays.stream(r.cats).anyMatch(x -> x == c)))
				.sorted(comparator(6, null)).limit(5).map(o -> card(o, 0)).collect(Collectors.toList());
	}

	private String thumbnail(Rcp r) {
		return r.photo ? "images/recipes/" + r.id + "_t.jpg" : "";
	}

	private String contributor(Rcp r) {
		return data.members.stream().filter(m -> m.id == r.by).map(m -> m.name).findFirst().orElse("Site Kitchen");
	}

	private Map<String, Object> ingredient(long code) {
		Ing g = ing(code);
		if (g == null) {
			throw new Fail("No ingredient with id " + code);
		}
		Ing parent = ing(g.ParentIngId);
		return map("IngCode", g.IngCode, "Name", g.Name, "Aliases", g.Aliases, "Definition", g.Definition,
				"RecipeCount", recipeCount(g.IngCode), "ImageFileName", g.ImageFileName, "ParentIngId", g.ParentIngId,
				"Group", g.Group, "Parent", parent == null ? "" : parent.Name);
	}

	private Ing ing(long code) {
		return data.ingredients.stream().filter(g -> g.IngCode == code).findFirst().orElse(null);
	}

	private long recipeCount(long ingredient) {
		return data.recipes.stream().filter(r -> usesIngredient(r, ingredient)).count();
	}

	// ---------------------------------------------------------------- reviews

	private List<Review> topReviews(int recipeId) {
		return data.reviews.stream().filter(v -> v.rcp == recipeId && v.re == 0).collect(Collectors.toList());
	}

	private float average(Rcp r) {
		return (float) topReviews(r.id).stream().mapToInt(v -> v.rating).average().orElse(0);
	}

	private static int countRated(List<Review> reviews, int low, int high) {
		return (int) reviews.stream().filter(v -> v.rating >= low && v.rating <= high).count();
	}

	/** The top-level reviews of the request's recipe that pass filterby, sorted by sortby. */
	private List<Review> reviews(Req q) {
		String filter = q.text("filterby");
		List<Review> list = topReviews(q.integer("nRecipeId", "RecipeId")).stream()
				.filter(v -> "f".equals(filter) ? v.rating >= 3 : !"c".equals(filter) || v.rating <= 2)
				.collect(Collectors.toList());
		String sort = q.text("sortby");
		Comparator<Review> byDate = Comparator.comparingLong(v -> ms(v.on));
		list.sort("favorable".equals(sort) ? Comparator.comparingInt((Review v) -> -v.rating).thenComparing(byDate.reversed())
				: "critical".equals(sort) ? Comparator.comparingInt((Review v) -> v.rating).thenComparing(byDate.reversed())
				: "earliest".equals(sort) ? byDate : byDate.reversed());
		return list;
	}

	private List<Object> comments(Req q) {
		List<Review> list = page(reviews(q), q.number("nPageNo"), q.number("nPageSize"));
		long limit = q.number("CommentLimit");
		List<Object> result = new ArrayList<>();
		for (Review v : list.subList(0, limit > 0 ? (int) Math.min(limit, list.size()) : list.size())) {
			List<Object> replies = data.reviews.stream().filter(x -> x.re == v.id).sorted(Comparator.comparingLong(x -> ms(x.on)))
					.map(x -> comment(x, new ArrayList<>())).collect(Collectors.toList());
			result.add(comment(v, replies));
		}
		return result;
	}

	private Map<String, Object> comment(Review v, List<Object> replies) {
		Rcp r = findRecipe(v.rcp);
		return map("__type", "Comment", "_CommentId", "" + v.id, "_ItemCode", "" + v.rcp, "_itemtype", "r",
				"_ItemName", r == null ? "" : r.name, "_Rating", "" + v.rating, "_CommentText", v.text,
				"_CommentedOn", date(v.on), "_InRespondTo", "" + v.re, "_MemId", "" + v.mem, "_CommentById", "" + v.mem,
				"_CommentByUserName", v.name, "DisplayName", v.name, "_Email", v.email == null ? "" : v.email,
				"_AssociatedURL", "", "_FullPath", "", "ListofComment", replies);
	}

	private String postReview(Req q, int memberId, String name, String email) {
		Rcp r = recipe(q.integer("forRecipeId"));
		int rating = q.integer("Rating");
		if (rating < 1 || rating > 5) {
			throw new Fail("The rating must be from 1 to 5");
		}
		if (memberId > 0) {
			data.reviews.removeIf(v -> v.rcp == r.id && v.mem == memberId && v.re == 0);
		}
		Review v = new Review();
		v.id = data.reviews.stream().mapToInt(x -> x.id).max().orElse(9000) + 1;
		v.rcp = r.id;
		v.mem = memberId;
		v.name = name;
		v.email = email;
		v.rating = rating;
		v.text = q.text("Comments");
		v.on = now();
		data.reviews.add(v);
		return "" + Math.round(average(r));
	}

	// ---------------------------------------------------------------- categories

	private Cat category(int id) {
		return data.categories.stream().filter(c -> c.id == id).findFirst().orElse(null);
	}

	private List<Cat> children(int parent) {
		return data.categories.stream().filter(c -> c.parent == parent).collect(Collectors.toList());
	}

	private long categoryCount(int id) {
		return data.recipes.stream().filter(r -> inCategory(r, id)).count();
	}

	private List<Object> miniCategories(int root) {
		List<Object> rows = new ArrayList<>();
		for (Cat c : children(root)) {
			rows.add(miniCategory("P", c, root));
			for (Cat child : children(c.id)) {
				rows.add(miniCategory("C", child, c.id));
			}
		}
		return rows;
	}

	private Map<String, Object> miniCategory(String tag, Cat c, int parent) {
		return map("t", tag, "i", c.id, "c", c.name, "n", categoryCount(c.id),
				"f", "http://127.0.0.1:" + port + "/img/cat/" + c.id + ".png", "p", parent);
	}

	/** The leaf categories under root, as advanced-search filters. */
	private List<Object> searchCategories(int root) {
		List<Object> rows = new ArrayList<>();
		for (Cat c : children(root)) {
			List<Cat> leaves = children(c.id);
			for (Cat leaf : leaves.isEmpty() ? Arrays.asList(c) : leaves) {
				String path = leaf.name;
				for (Cat up = category(leaf.parent); up != null; up = category(up.parent)) {
					path = up.name + " > " + path;
				}
				rows.add(map("CategoryId", leaf.id, "Name", leaf.name, "RecipeCount", categoryCount(leaf.id),
						"Icon", "", "ParentId", leaf.parent, "FullPath", path));
			}
		}
		return rows;
	}

	// ---------------------------------------------------------------- cookbooks

	private List<Object> cookbooks(int memberId, boolean showPrivate) {
		return data.cookbooks.stream().filter(b -> b.owner == memberId && (showPrivate || !b.isPrivate))
				.sorted(Comparator.comparingInt(b -> b.id)).map(b -> {
					Rcp first = b.recipes.isEmpty() ? null : findRecipe(b.recipes.get(0));
					return map("CookbookId", b.id, "Name", b.name, "Description", b.desc, "Owner", memberName(b.owner),
							"OwnerId", b.owner, "CreatedOn", date(b.on), "SharedOn", b.isPrivate ? "" : date(b.on),
							"NoOfRecipes", b.recipes.size(), "Photo", first == null ? "" : thumbnail(first));
				}).collect(Collectors.toList());
	}

	private Object addCookbook(Req q, Member m) {
		if (blank(q.text("cookbookName"))) {
			throw new Fail("The cookbook needs a name");
		}
		Book b = new Book();
		b.id = data.cookbooks.stream().mapToInt(x -> x.id).max().orElse(30) + 1;
		b.owner = m.id;
		b.name = q.text("cookbookName").trim();
		b.desc = q.text("desc");
		b.on = now();
		b.recipes = new ArrayList<>();
		if (q.integer("RecipeIdToAdd") > 0) {
			b.recipes.add(recipe(q.integer("RecipeIdToAdd")).id);
		}
		data.cookbooks.add(b);
		return "" + b.id;
	}

	private Book ownBook(int id, Member m) {
		return data.cookbooks.stream().filter(b -> b.id == id && b.owner == m.id).findFirst().orElse(null);
	}

	// ---------------------------------------------------------------- shopping lists

	private Map<String, Object> shopListCard(ShopList l) {
		Rcp first = l.entries.isEmpty() ? null : findRecipe(l.entries.get(0).rid);
		return map("lid", l.id, "nm", l.name, "m", l.desc, "c", l.entries.size(), "con", date(l.on), "oid", l.owner,
				"i", first == null ? "" : thumbnail(first));
	}

	private Map<String, Object> shopListRecipe(Entry e) {
		Rcp r = findRecipe(e.rid);
		boolean subRecipes = r.ings.stream().anyMatch(s -> s.lines.stream().anyMatch(l -> l.rcp > 0));
		return map("rid", e.rid, "n", r.name, "srv", e.srv, "stext", "Serves " + r.serves, "prid", e.prid,
				"ds", r.serves, "h", subRecipes);
	}

	private Object addShoppingList(Req q, Member m) {
		if (blank(q.text("ListName"))) {
			return "0";
		}
		Rcp r = q.integer("RecipeIdToAdd") > 0 ? recipe(q.integer("RecipeIdToAdd")) : null;
		ShopList l = new ShopList();
		l.id = data.shoppingLists.stream().mapToInt(x -> x.id).max().orElse(40) + 1;
		l.owner = m.id;
		l.name = q.text("ListName").trim();
		l.desc = q.text("desc");
		l.on = now();
		l.entries = new ArrayList<>();
		if (r != null) {
			addToList(l, r, q.number("servings"), q.flag("addSubRecipes"));
		}
		data.shoppingLists.add(l);
		return "" + l.id;
	}

	/** Appends the recipe and, when asked, its sub-recipes (each once) right after it. */
	private void addToList(ShopList l, Rcp r, long servings, boolean subRecipes) {
		if (l.entries.stream().anyMatch(e -> e.rid == r.id)) {
			throw new Fail("The recipe is already in this shopping list");
		}
		l.entries.add(new Entry(r.id, servings > 0 ? servings : r.serves, 0));
		if (subRecipes) {
			for (Sec s : r.ings) {
				for (Line line : s.lines) {
					Rcp sub = findRecipe(line.rcp);
					if (sub != null && l.entries.stream().noneMatch(e -> e.rid == sub.id)) {
						l.entries.add(new Entry(sub.id, sub.serves, r.id));
					}
				}
			}
		}
	}

	private ShopList ownList(int id, Member m) {
		return data.shoppingLists.stream().filter(l -> l.id == id && l.owner == m.id).findFirst().orElse(null);
	}

	// ---------------------------------------------------------------- members

	/** The member of the request's token (token variants) or e-mail and password; 500 if none. */
	private Member auth(Req q, boolean token) {
		String t = q.text("usertoken").trim();
		Member m = token ? data.members.stream().filter(x -> x.active && !t.isEmpty() && t.equals(x.token)).findFirst().orElse(null)
				: byLogin(q.text("username"), q.text("pwd"));
		if (m == null) {
			throw new Fail("Invalid user credentials");
		}
		return m;
	}

	private Member byEmail(String email) {
		return data.members.stream().filter(m -> m.email.equalsIgnoreCase(email.trim())).findFirst().orElse(null);
	}

	private Member byLogin(String email, String pwd) {
		Member m = byEmail(email);
		return m != null && m.active && m.pwd != null && m.pwd.equals(pwd) ? m : null;
	}

	private String memberName(int id) {
		return data.members.stream().filter(m -> m.id == id).map(m -> m.name).findFirst().orElse("");
	}

	private Object registerMember(Req q) {
		String email = q.text("emailId").trim();
		String pwd = q.text("pwd");
		if (email.isEmpty() || pwd.isEmpty()) {
			return "-4";
		}
		if (!isEmail(email)) {
			return "-2";
		}
		if (pwd.length() < 5) {
			return "-3";
		}
		if (byEmail(email) != null) {
			return "-1";
		}
		Member m = newMember(email, "password", q.text("userip"));
		m.pwd = pwd;
		return "" + m.id;
	}

	private Object registerSocial(Req q, String provider) {
		String email = q.text("emailid").trim();
		if (!isEmail(email)) {
			throw new Fail("Invalid e-mail");
		}
		Member m = byEmail(email);
		if (m == null) {
			m = newMember(email, provider, q.text("userip"));
		}
		m.provider = provider;
		m.extId = q.text("extUniqueId");
		m.active = true;
		return m.token;
	}

	private Member newMember(String email, String provider, String ip) {
		Member m = new Member();
		m.id = data.members.stream().mapToInt(x -> x.id).max().orElse(1) + 1;
		m.email = email;
		m.name = email.substring(0, email.indexOf('@'));
		m.token = "tok-" + UUID.randomUUID();
		m.active = true;
		m.provider = provider;
		m.ip = ip;
		data.members.add(m);
		return m;
	}

	private static boolean isEmail(String s) {
		return s.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
	}

	// ---------------------------------------------------------------- helpers

	private static boolean blank(String s) {
		return s.trim().isEmpty();
	}

	/** A date of the data file ("2016-03-15") or of this run (epoch ms) in milliseconds. */
	private static long ms(String date) {
		return date.contains("-") ? LocalDate.parse(date).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli() : Long.parseLong(date);
	}

	/** Wall-clock time (Instant, which Robolectric's clock interception of System leaves alone). */
	private static String now() {
		return "" + Instant.now().toEpochMilli();
	}

	private static String date(String date) {
		return "/Date(" + ms(date) + ")/";
	}

	private static Map<String, Object> map(Object... keysAndValues) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			m.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return m;
	}

	// ---------------------------------------------------------------- data (as in data.json)

	static class Data {
		String password;
		List<Member> members;
		List<Cat> categories;
		List<Ing> ingredients;
		List<JsonObject> videos;
		List<Rcp> recipes;
		List<Review> reviews;
		List<Book> cookbooks;
		List<ShopList> shoppingLists;
		List<String> slides;
		List<JsonObject> tiles;
	}

	static class Member {
		int id;
		String email, pwd, name, token, provider, extId, ip;
		boolean active;
	}

	static class Cat {
		int id, parent;
		String name;
	}

	static class Ing {
		long IngCode, ParentIngId;
		String Name, Aliases, Definition, ImageFileName, Group;
	}

	/** A recipe: by is the contributing member's id (0 for the site's own), cats its leaf categories. */
	static class Rcp {
		int id, by, serves, vid;
		String name, desc, on;
		boolean photo;
		int[] cats;
		String[] times, tips;
		List<Sec> ings;
		List<Proc> steps;
		Map<String, String> nutrients;
	}

	/** An ingredient section; each line has units text u, HTML text t, ingredient ing or sub-recipe rcp. */
	static class Sec {
		String name;
		List<Line> lines;
	}

	static class Line {
		String u, t;
		int ing, rcp;
	}

	static class Proc {
		String name;
		List<String> steps;
	}

	/** A review (re = 0) or a reply to review re; mem 0 for a guest. */
	static class Review {
		int id, rcp, mem, rating, re;
		String name, email, text, on;
	}

	static class Book {
		int id, owner;
		String name, desc, on;
		boolean isPrivate;
		List<Integer> recipes;
	}

	static class ShopList {
		int id, owner;
		String name, desc, on;
		List<Entry> entries;
	}

	static class Entry {
		int rid, prid;
		long srv;

		Entry(int rid, long srv, int prid) {
			this.rid = rid;
			this.srv = srv;
			this.prid = prid;
		}
	}
}
