/*
 * Builds a fixed list of service-item rows from literals, as ContentValues under the column keys
 * ParserUtil.parseServiceItem also uses. InsertLocalItemData makes one row per loop pass and
 * returns the rows in a new list on each call. The class keeps no state.
 */
package com.eldara.boocaacare.util;

import android.content.ContentValues;

import java.util.ArrayList;
import java.util.List;

public class DbUtil {
	
	private DbUtil(){}
		
	/**
	 *离线插入标准项目服务数据
	 */
	public static List<ContentValues> InsertLocalItemData(){		
		// These are declared outside the loop, so each pass overwrites them. price and item_pic
		// are never reassigned, so every row gets price 0 and an empty item_pic.
		String id="";
		String name="";
		int level=1;
		String parent_id="";
		String content="";
		int price=0;
		String item_pic="";
		int sequence=100;
		
		ArrayList<ContentValues> listData=new ArrayList<ContentValues>();
		// Six passes, i from 0 to 5, yield six rows, and each pass's branch sets every other
		// column before the row is built.
		for(int i=0;i<6;i++){
			if(i==0){
				// All six rows get level 1 and the same parent_id. Sequence grows by 100 per row,
				// from 100 at i = 0 up to 600 at i = 5, so sorting by item_sequence keeps this
				// order.
				id="dfd5d654-7af7-4872-93ce-ee662aa2dc7b";
				name="护士上门";
				level=1;
				content="执业护士提供上门打针、输液服务";
				parent_id="e9f06628-1e7d-49e5-9ea1-e0df2d2e68e6";
				sequence=100;
							
			}else if(i==1){
				id="e1a33c9f-4a6f-41ce-83cb-89f988478485";
				name="护工护理";
				level=1;
				content="提供普通护理、中级护理和高级护理的服务";
				parent_id="e9f06628-1e7d-49e5-9ea1-e0df2d2e68e6";
				sequence=200;
								
			}else if(i==2){
				id="ff44d0d5-19f2-4ac5-b596-cae27b52cc35";
				name="育儿月嫂";
				level=1;
				content="家务、育儿、母婴护理、催乳、产后修复";
				parent_id="e9f06628-1e7d-49e5-9ea1-e0df2d2e68e6";
				sequence=300;
				
			}else if(i==3){
				id="c4bc5371-10e6-48b8-b945-905c3a1af06b";
				name="催乳师";
				level=1;
				content="产后开奶、催乳、通乳、回奶离乳指导等";
				parent_id="e9f06628-1e7d-49e5-9ea1-e0df2d2e68e6";
				sequence=400;
				
			}else if(i==4){
				id="546f295e-606c-4707-ab89-6a70993fb6c3";
				name="中医理疗";
				level=1;
				content="中医推拿、按摩、刮痧、拔罐等服务";
				parent_id="e9f06628-1e7d-49e5-9ea1-e0df2d2e68e6";
				sequence=500;
				
			}else if(i==5){
				id="3b77e06b-33b2-479a-9d49-75f85d7f918d";
				name="慢病回访";
				level=1;
				content="糖尿病、心脑血管病等慢病定期回访与健康指导";
				parent_id="e9f06628-1e7d-49e5-9ea1-e0df2d2e68e6";
				sequence=600;
				
			}else if(i==6){
				id="5a903082-1ddf-455a-b56a-cec3032737ce";
				name="美白针";
				level=2;
				content="专业护士上门提供美白针输液服务";
				parent_id="dfd5d654-7af7-4872-93ce-ee662aa2dc7b";
				sequence=101;
				
			}else if(i==7){
				id="46b084d2-ba5b-4b81-8334-cf5dea514f75";
				name="打针";
				level=2;
				content="坑生素类药物(如头炮类、青霉素等)不提供服务";
				parent_id="dfd5d654-7af7-4872-93ce-ee662aa2dc7b";
				sequence=102;
				
			}else if(i==8){
				id="3b77e06b-33b2-479a-9d49-75f85d7f918d";
				name="慢病回访";
				level=1;
				content="糖尿病、心脑血管病等慢病定期回访与健康指导";
				parent_id="e9f06628-1e7d-49e5-9ea1-e0df2d2e68e6";
				sequence=103;
				
			}else if(i==9){
				id="3b77e06b-33b2-479a-9d49-75f85d7f918d";
				name="慢病回访";
				level=1;
				content="糖尿病、心脑血管病等慢病定期回访与健康指导";
				parent_id="e9f06628-1e7d-49e5-9ea1-e0df2d2e68e6";
				sequence=104;
				
			}else if(i==10){
				id="3b77e06b-33b2-479a-9d49-75f85d7f918d";
				name="慢病回访";
				level=1;
				content="糖尿病、心脑血管病等慢病定期回访与健康指导";
				parent_id="e9f06628-1e7d-49e5-9ea1-e0df2d2e68e6";
				sequence=105;
				
			}else if(i==11){
				id="3b77e06b-33b2-479a-9d49-75f85d7f918d";
				name="慢病回访";
				level=1;
				content="糖尿病、心脑血管病等慢病定期回访与健康指导";
				parent_id="e9f06628-1e7d-49e5-9ea1-e0df2d2e68e6";
				sequence=106;
				
			}
			
			// A new ContentValues each pass matters because the list holds references; reusing one
			// object would leave six entries all showing the last row.
			ContentValues values=new ContentValues();
			// These keys, including itme_level as written, match those from
			// ParserUtil.parseServiceItem, though that parser stores item_price as a String where
			// this stores an int.
			values.put("serviceId", id);
			values.put("item_name", name);
			values.put("itme_level", level);
			values.put("parent_id", parent_id);
			values.put("item_contents", content);
			values.put("item_price", price);
			values.put("item_pic", item_pic);
			values.put("item_sequence", sequence);
			listData.add(values);			
		}	
		
		for(int i=0;i<6;i++){
		}
		
		return listData;
	}
	
	public static void InsertItemData(){
		
	}
}
