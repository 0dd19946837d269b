/*
 * Turns a product detail JSON reply into response beans, then flattens those beans into a
 * SpecialtyDetailBean for display. parseTeChanDetailResponse builds a Gson with a hand-written
 * deserializer that walks the tree field by field: code, responseTime and message, then datas with
 * pid and productJson, which holds text fields, after-sales entries, images and SKUs.
 * techan_detail_transfer takes that parsed result and copies images, text, contact, cover image
 * and id across. Fields are read through get(...).getAsX, so a missing key or a null value stops
 * parsing with an exception instead of leaving a default.
 */
package elmerel.guide.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import elmerel.guide.bean.TeChanDetailResponse;
import elmerel.guide.bean.TeChanDetailResponse.DatasBean.ProductJsonBean;
import elmerel.guide.bean.TeChanDetailResponse.DatasBean.ProductJsonBean.ProductImagesBean;
import elmerel.guide.book.bean.SpecialtyDetailBean;
import elmerel.guide.model.ProductImages;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class BeanTransfer{
	/**
	 * 解析Json
	 * */
	public static TeChanDetailResponse parseTeChanDetailResponse(String json){
		// A new Gson is built on each call. The adapter is registered for the top-level type only
		// and builds every nested bean itself through setters, never through the context.
		Gson gson =  new GsonBuilder().serializeNulls().registerTypeAdapter(TeChanDetailResponse.class, new JsonDeserializer<TeChanDetailResponse>() {

			@Override
			public TeChanDetailResponse deserialize(JsonElement json,Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
				/**
				 * 解析Bean的各个值
				 * */
				TeChanDetailResponse response = new TeChanDetailResponse();
				// getAsJsonObject throws IllegalStateException when the root is an array or a
				// primitive.
				JsonObject TeChanDetailResponseobject = json.getAsJsonObject();
				/**
				 * 解析code responseTime message
				 * */
				int Rescode = TeChanDetailResponseobject.get("code").getAsInt();
				long responseTime = TeChanDetailResponseobject.get("responseTime").getAsLong();
				String message = TeChanDetailResponseobject.get("message").getAsString();
				response.setCode(Rescode);
				response.setResponseTime(responseTime);
				response.setMessage(message);

				/**
				 * 解析datas 
				 * */
				TeChanDetailResponse.DatasBean bean = new TeChanDetailResponse.DatasBean();
				// datas and productJson must both be JSON objects, or the parse ends here.
				JsonObject datas = TeChanDetailResponseobject.get("datas").getAsJsonObject();
				
				int pid= datas.get("pid").getAsInt(); 
				JsonObject productJson=datas.get("productJson").getAsJsonObject();
				bean.setPid(pid);
				
				/**
				 * 解析ProductJson
				 * */
				TeChanDetailResponse.DatasBean.ProductJsonBean productbean= new TeChanDetailResponse.DatasBean.ProductJsonBean();
				String licenseNo=productJson.get("licenseNo").getAsString();
				String inStockDate=productJson.get("inStockDate").getAsString();
				
				//AfterSalesService 不是数组时不设置
				if(productJson.get("afterSalesService").isJsonArray()){
					JsonArray afterSalesService=productJson.get("afterSalesService").getAsJsonArray();
					List<TeChanDetailResponse.DatasBean.ProductJsonBean.AfterSalesService> afslist = new ArrayList<TeChanDetailResponse.DatasBean.ProductJsonBean.AfterSalesService>();
					for (int i = 0; i < afterSalesService.size(); i++) {
						TeChanDetailResponse.DatasBean.ProductJsonBean.AfterSalesService afs= new TeChanDetailResponse.DatasBean.ProductJsonBean.AfterSalesService();
						// Each element must be an object holding both string keys. An empty array
						// yields an empty list.
						JsonObject afs_item = afterSalesService.get(i).getAsJsonObject();
						String afterSaleJsonMemo=afs_item.get("afterSaleJsonMemo").getAsString();
						String afterSaleJsonName= afs_item.get("afterSaleJsonName").getAsString();
						
						afs.setAfterSaleJsonMemo(afterSaleJsonMemo);
						afs.setAfterSaleJsonName(afterSaleJsonName);
						
						afslist.add(afs);
					}
					productbean.setAfterSalesService(afslist);
				}
				// All of these text fields are required. getAsString on a JSON number returns its
				// text, so numeric values are accepted as strings.
				String specialtyBrand = productJson.get("specialtyBrand").getAsString();
				String startAreaCity =productJson.get("startAreaCity").getAsString();
				String memo =productJson.get("memo").getAsString();
				String sellingPoint=productJson.get("sellingPoint").getAsString();
				String factoryName=productJson.get("factoryName").getAsString();
				String specific =productJson.get("specific").getAsString();
				String factoryAddress= productJson.get("factoryAddress").getAsString();
				String standardNo= productJson.get("standardNo").getAsString();
				String areaCity=productJson.get("areaCity").getAsString();
				String produceDate=productJson.get("produceDate").getAsString();
				String name=productJson.get("name").getAsString();
				String refundInfo =productJson.get("refundInfo").getAsString();
				String contactWay =productJson.get("contactWay").getAsString();
				
				/**
				 * 设置productbean
				 * */
				productbean.setLicenseNo(licenseNo);
				productbean.setInStockDate(inStockDate);
				productbean.setSpecialtyBrand(specialtyBrand);
				productbean.setStartAreaCity(startAreaCity);
				productbean.setMemo(memo);
				productbean.setSellingPoint(sellingPoint);
				productbean.setFactoryName(factoryName);
				productbean.setSpecific(specific);
				productbean.setFactoryAddress(factoryAddress);
				productbean.setStandardNo(standardNo);
				productbean.setAreaCity(areaCity);
				productbean.setProduceDate(produceDate);
				productbean.setName(name);
				productbean.setRefundInfo(refundInfo);
				productbean.setContactWay(contactWay);
				
				/**
				 * 解析productImages
				 * */
				
				List<TeChanDetailResponse.DatasBean.ProductJsonBean.ProductImagesBean> imageslist = new ArrayList<TeChanDetailResponse.DatasBean.ProductJsonBean.ProductImagesBean>();
				// Unlike afterSalesService, productImages is required and must be an array. Each
				// entry must supply all four sizes and a title.
				JsonArray afterSalesService=productJson.get("productImages").getAsJsonArray();
				for (int i = 0; i < afterSalesService.size(); i++) {
					TeChanDetailResponse.DatasBean.ProductJsonBean.ProductImagesBean image= new TeChanDetailResponse.DatasBean.ProductJsonBean.ProductImagesBean();
					JsonObject afs_item = afterSalesService.get(i).getAsJsonObject();
					String thumbnail=afs_item.get("thumbnail").getAsString();
					String large= afs_item.get("large").getAsString();
					String medium= afs_item.get("medium").getAsString();
					String source= afs_item.get("source").getAsString();
					String title= afs_item.get("title").getAsString();
					
					image.setThumbnail(thumbnail);
					image.setLarge(large);
					image.setMedium(medium);
					image.setSource(source);
					image.setTitle(title);
					
					imageslist.add(image);
				}
				productbean.setProductImages(imageslist);
				
				/**
				 * 解析Sku
				 * */
				List<TeChanDetailResponse.DatasBean.ProductJsonBean.SkuBean> skulist = new ArrayList<TeChanDetailResponse.DatasBean.ProductJsonBean.SkuBean>();
				JsonArray skuList=productJson.get("sku").getAsJsonArray();
				for (int i = 0; i < skuList.size(); i++) {
					TeChanDetailResponse.DatasBean.ProductJsonBean.SkuBean sku= new TeChanDetailResponse.DatasBean.ProductJsonBean.SkuBean();
					JsonObject sku_item = skuList.get(i).getAsJsonObject();
					// price, stock and both buy limits are read as ints, so a price of 12.5 would
					// come out as 12.
					int price=sku_item.get("price").getAsInt();
					int minBuyNum= sku_item.get("minBuyNum").getAsInt();
					String specification= sku_item.get("specification").getAsString();
					String title= sku_item.get("title").getAsString();
					int stock= sku_item.get("stock").getAsInt();
					int maxBuyNum=sku_item.get("maxBuyNum").getAsInt();
					
					sku.setPrice(price);
					sku.setMinBuyNum(minBuyNum);
					sku.setSpecification(specification);
					sku.setTitle(title);
					sku.setStock(stock);
					sku.setMaxBuyNum(maxBuyNum);
					
					skulist.add(sku);
				}
				productbean.setSku(skulist);
				
				bean.setProductJson(productbean);
				response.setDatas(bean);
				return response;
			}
		}).create();
		// fromJson parses the string and passes the root element to the adapter above, whose bean
		// is returned as is.
		TeChanDetailResponse bean = gson.fromJson(json, TeChanDetailResponse.class);
		return bean;
	}


	/**
	 * The argument must be a fully parsed response. datas, productJson and productImages are
	 * dereferenced without null checks.
	 */
	public static SpecialtyDetailBean techan_detail_transfer(TeChanDetailResponse techans){
		SpecialtyDetailBean specialtyDetailBean = new SpecialtyDetailBean();
		List<ProductImages> images_list=new ArrayList<ProductImages>();
		ProductJsonBean productJsonBeans = techans.getDatas().getProductJson();
		//图片
		List<ProductImagesBean> imagesBeans=productJsonBeans.getProductImages();
		// An empty image list passes this loop, and the default image further down is then
		// left unset.
		for(int i =0;i<imagesBeans.size();i++){
			ProductImagesBean item= imagesBeans.get(i);
			// Images are copied in their original order, so index 0 here matches index 0 of
			// productImages.
			ProductImages imgs = new ProductImages();
			imgs.setLarge(item.getLarge());
			imgs.setMedium(item.getMedium());
			imgs.setMobile(item.getMedium()); //没有提供 移动端图片，使用medium菜扩展
			imgs.setOrder(null);//没有 
			imgs.setSource(item.getSource());
			imgs.setThumbnail(item.getThumbnail());
			imgs.setTitle(item.getTitle());
			images_list.add(imgs);
		}
		specialtyDetailBean.setProductImages(images_list);
		//简介
		specialtyDetailBean.setIntroduction(productJsonBeans.getMemo());
		//名称
		specialtyDetailBean.setName(productJsonBeans.getName());
		//电话
		specialtyDetailBean.setPhone(productJsonBeans.getContactWay());
		//创建图片 默认index 0 medium
		if(!imagesBeans.isEmpty()){
			specialtyDetailBean.setImage(productJsonBeans.getProductImages().get(0).getMedium());
		}
		// contactWay fills both phone and moblie; no other contact field is read.
		specialtyDetailBean.setMoblie(productJsonBeans.getContactWay());
		// id comes from pid in datas, not from productJson.
		specialtyDetailBean.setId(techans.getDatas().getPid());
		return specialtyDetailBean;
	}
}
