/*
 * Process-wide static state for shop screens, held in three groups. Two public maps keep check
 * flags by integer key. Two SparseArrays cache nearby-shop lists and benefit pages per category.
 * The caches keep only the latest entry per category id, because each put replaces it with a
 * freshly created cache object. The builders share no state with the rest; each returns a new flat
 * list of typed rows, empty when its input is null.
 */
package app.util;

import android.util.SparseArray;

import com.taltaro.rentcard.bean.Entity.BenefitCache;
import com.taltaro.rentcard.bean.Entity.CategoryType;
import com.taltaro.rentcard.bean.Entity.NearlyCategoryProjects;
import com.taltaro.rentcard.bean.Entity.NearlyDetailCache;
import com.taltaro.rentcard.bean.Entity.OwnerCardDetail;
import com.taltaro.rentcard.bean.Entity.StoreFragmentBean;
import com.taltaro.rentcard.bean.Entity.ZKCardList_1_1;
import com.taltaro.rentcard.bean.Entity.ZKProjectListItem_1_1;
import com.taltaro.rentcard.bean.Entity.ZkProjectBenefit;
import com.taltaro.rentcard.bean.Entity.project.BaseProjectDetail;
import com.taltaro.rentcard.bean.Entity.project.ProjectCardInfo;
import com.taltaro.rentcard.bean.Entity.project.ProjectDebit;
import com.taltaro.rentcard.bean.Entity.project.ProjectDebitHeader;
import com.taltaro.rentcard.bean.Entity.project.ProjectTime;
import com.taltaro.rentcard.bean.Entity.shopcard.BaseShopCard;
import com.taltaro.rentcard.bean.Entity.shopcard.ProjectItem;
import com.taltaro.rentcard.bean.Entity.shopcard.ProjectTitle;
import com.taltaro.rentcard.bean.Entity.shopcard.ShopCardHeader;
import com.taltaro.rentcard.bean.Entity.shopdetail.BaseShopDetail;
import com.taltaro.rentcard.bean.Entity.shopdetail.ShopDetail;
import com.taltaro.rentcard.bean.Entity.shopdetail.ShopDetailHeader;
import com.taltaro.rentcard.bean.Entity.shopdetail.ShopDetailMore;
import com.taltaro.rentcard.bean.Entity.shopdetail.ShopDetailProject;
import com.taltaro.rentcard.bean.Entity.shopdetail.ShopDetailUser;
import com.taltaro.rentcard.bean.NearlyShopDetailParseBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopDataCache {

	/**
	 * 附近列表
	 */
	public static Map<Integer, Boolean> nearlyChecked = new HashMap<Integer, Boolean>();

	/**
	 * Set to each cache that newNearlyCache creates, so it holds the most recently created one.
	 */
	private static NearlyDetailCache currentNearly;

	private static SparseArray<NearlyDetailCache> nearlyCaches = new SparseArray<NearlyDetailCache>();

	public static void selectNearly(int position){
		nearlyChecked.put(position, true);
	}

	public static void setNearlyChecked(int position,boolean isChecked){
		nearlyChecked.put(position, isChecked);
	}

	public static boolean isNearlyChecked(int position){
		// Unknown keys read as false, so a position never selected looks the same as one
		// explicitly unchecked.
		return nearlyChecked.containsKey(position)?nearlyChecked.get(position):false;
	}

	public static void clearNearlyChecks(){
		// Replacing the value of an existing key is not a structural change to a HashMap, so
		// putting inside this keySet loop does not throw ConcurrentModificationException. The keys
		// remain and all become false.
		for (Integer key : nearlyChecked.keySet()) {
			nearlyChecked.put(key, false);
		}
	}

	public static void resetNearlyCards(List<StoreFragmentBean> data){
		for(StoreFragmentBean bean: data){
			if(bean.card!=null){
				// Keys here are card ids, and beans without a card are skipped; existing entries
				// stay in the map with their value set to false.
				nearlyChecked.put(bean.card.id, false);
			}
		}
	}

	public static void clearNearlyCaches(){
		nearlyCaches.clear();
	}

	public static void putNearlyList(int categoryId,List<BaseShopCard> list){
		// Replaces any cache for the category with a new one holding list, rather than adding to
		// the old one.
		nearlyCaches.put(categoryId, newNearlyCache().setNearlyList(list));
	}

	public static NearlyDetailCache getNearlyCache(int categoryId){
		// SparseArray returns null for a category never put or already cleared by
		// clearNearlyCaches, so callers must handle null.
		return nearlyCaches.get(categoryId);
	}

	private static NearlyDetailCache newNearlyCache() {
		currentNearly=new NearlyDetailCache();
		return currentNearly;
	}

	/**
	 * 分类卡列表
	 */

	public static Map<Integer,Boolean> categoryChecked = new HashMap<Integer, Boolean>();

	private static SparseArray<BenefitCache> benefitCaches = new SparseArray<BenefitCache>();

	private static BenefitCache currentBenefit;

	public static void selectCategory(int position){
		categoryChecked.put(position, true);
	}

	public static void setCategoryChecked(int position,boolean isChecked){
		categoryChecked.put(position, isChecked);
	}

	public static boolean isCategoryChecked(int position){
		return categoryChecked.containsKey(position)?categoryChecked.get(position):false;
	}

	public static void clearCategoryChecks(){
		for (Integer key : categoryChecked.keySet()) {
			categoryChecked.put(key, false);
		}
	}

	public static void resetCategories(List<CategoryType> data){
		for(CategoryType category: data){
			// Each category id gets a false entry; a null element in data throws
			// NullPointerException when its id is read.
			categoryChecked.put(category.id, false);
		}
	}

	public static void clearBenefitCaches(){
		benefitCaches.clear();
	}

	public static void putBenefitPage(int categoryId,String next,boolean isLast,List<ZkProjectBenefit> list){
		// Stores the next value and last-page flag with this page's list, replacing the category's
		// previous page rather than appending to it.
		benefitCaches.put(categoryId, newBenefitCache().setNext(next).setPage_is_last(isLast).setList(list));
	}

	public static BenefitCache getBenefitCache(int categoryId){
		return benefitCaches.get(categoryId);
	}

	private static BenefitCache newBenefitCache() {
		currentBenefit=new BenefitCache();
		return currentBenefit;
	}

	/**
	 * 将解析好的数据重新组成一个列表
	 */
	public static List<BaseShopCard> buildNearlyShopList(NearlyShopDetailParseBean bean){
		// Rows come out as one header, then a title row for each category with at least one
		// project, followed by item rows carrying their index within that category. Categories
		// with null or empty projects add no title. For example, categories with 2 and 0 projects
		// give header, title, item 0, item 1.
		List<BaseShopCard> data=new ArrayList<BaseShopCard>();
		if(bean!=null){
			data.add(new ShopCardHeader(BaseShopCard.TYPE_HEADER,bean.card_name,bean.benefits,bean.user_num,bean.users));
			if(bean.alls!=null){
				for(NearlyCategoryProjects project:bean.alls){
					if(project.projects!=null && project.projects.size()>0){
						data.add(new ProjectTitle(BaseShopCard.TYPE_PROJECT_TITLE,project.category_name,project.discount));
						for(int i=0;i<project.projects.size();i++){
							data.add(new ProjectItem(BaseShopCard.TYPE_PROJECT_ITEM,i,project.projects.get(i)));
						}
					}
				}
			}
		}
		return data;
	}

	public static List<BaseShopDetail> buildShopDetailList(ShopDetail detail){
		List<BaseShopDetail> data = new ArrayList<BaseShopDetail>();
		if(detail!=null){
			data.add(new ShopDetailHeader(BaseShopDetail.TYPE_HEADER,detail.id,detail.name,detail.branch_name,detail.tel,detail.address,detail.mark,detail.comment_count,detail.lat,detail.lng,detail.notice));
			if(detail.rent_cards!=null){
				for(ZKCardList_1_1 item:detail.rent_cards){
					data.add(new ShopDetailUser(BaseShopDetail.TYPE_RENT_USER,item));
				}
			}
			// The more row is added only when projects exist and always sits just before the
			// project rows, after any rent-user rows.
			if(detail.projects!=null && detail.projects.size()>0){
				data.add(new ShopDetailMore(BaseShopDetail.TYPE_MORE,detail.has_more_card));
				for(ZKProjectListItem_1_1 project:detail.projects){
					data.add(new ShopDetailProject(BaseShopDetail.TYPE_RENT_PROJECT,project));
				}
			}
		}
		return data;
	}

	public static List<BaseProjectDetail> buildOwnerCardList(OwnerCardDetail detail){
		List<BaseProjectDetail> data = new ArrayList<BaseProjectDetail>();
		if(detail!=null){
			ProjectCardInfo info = new ProjectCardInfo();
			info.type = BaseProjectDetail.TYPE_CARD_INFO;
			info.pass_time = detail.pass_time;
			// Without a user, the card-info row keeps ProjectCardInfo's default uid, name and
			// avatar but still carries pass_time.
			if(detail.user!=null){
				info.uid = detail.user.uid;
				info.name = detail.user.name;
				info.avatar = detail.user.avatar;
			}
			data.add(info);
			if(detail.num_cards!=null)
			for(ZKProjectListItem_1_1 item: detail.num_cards){
				data.add(new ProjectTime(BaseProjectDetail.TYPE_TIME_CARD,item));
			}
			if(detail.money_cards!=null){
				// The debit header is added whenever money_cards exists, even when its projects
				// list is null and no debit rows follow.
				data.add(new ProjectDebitHeader(BaseProjectDetail.TYPE_DEBIT_CARD_HEADER,detail.money_cards.total_money,detail.money_cards.discount,detail.money_cards.money_left));
				if(detail.money_cards.projects!=null)
				for(ZKProjectListItem_1_1 item:detail.money_cards.projects){
					data.add(new ProjectDebit(BaseProjectDetail.TYPE_DEBIT_CARD,item));
				}
			}
		}
		return data;
	}
}
