/*
 * Shows a centred loading image while a background thread parses config.xml into models and loads
 * each JSON model's dress item lists into Globals.dressInfo. It also creates the cache directory,
 * builds and registers the bottom dress menu and the settings menu, and then asks the purchase
 * helper for owned items. Both purchase callbacks end in directScene, which releases the helper,
 * stops listening to director lifecycle events and moves to MyGameScene for the first model. State
 * is shared only through the static fields of Globals and MyGlobals. The menus must be registered
 * before the query runs, because a successful unlock refreshes whatever menus Globals holds at
 * that moment.
 */
package com.selvalia.android_dress_fashionstyle;

import android.app.Activity;
import android.os.Environment;

import com.android.dress.library.multi.BaseLayer;
import com.android.dress.library.multi.Globals;
import com.android.dress.library.multi.bean.DressItemInfoWrapper;
import com.android.dress.library.multi.bean.MenuItemBean;
import com.android.dress.library.multi.bean.ModelBean;
import com.android.dress.library.multi.conflict.Conflict_Dress;
import com.android.dress.library.multi.lock.Lock_HalfAndHalf;
import com.android.dress.library.multi.menu.BaseSettingMenu;
import com.android.dress.library.multi.menu.Menu;
import com.android.dress.library.multi.parser.JSONParser;
import com.android.dress.library.multi.parser.XMLConfigParser;
import com.android.porting.common.billing.CatalogEntry;
import com.android.porting.common.billing.Consts;
import com.android.porting.common.billing.Purchase;
import com.android.porting.common.billing.PurchaseHandler;
import com.selvalia.android_dress_fashionstyle.menu.ScrollDressMenuBottomList;
import com.selvalia.android_dress_fashionstyle.menu.SettingMenuList;
import com.selvalia.android_dress_fashionstyle.scene.MyGameScene;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.transitions.RightPushInTransition;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.utils.PrefUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

/**
 * The director lifecycle callbacks below are all empty, so the listener registration here has no
 * effect beyond being removed again in directScene.
 */
public class LoadingScene extends Scene implements PurchaseHandler, Director.IDirectorLifecycleListener
{
    public static final String TAG = "LoadingScene";

	/**
	 * Root layer that every child of this scene is added to, through addChildToLayer.
	 */
	protected BaseLayer layer;
	/**
	 * Created and registered in the constructor, and destroyed in directScene.
	 */
	private Purchase purchase ;

	public LoadingScene(String filePath)
	{
		layer = new BaseLayer();
        Director.getInstance().addLifecycleListener(this);
        addChild(layer);
        // The director context is cast to Activity, so this scene can only be built while an
        // Activity is the engine's context; Globals.isDebug must already be set, since it is read
        // here.
        purchase = new Purchase((Activity)Director.getInstance().getContext() , Globals.isDebug);
        purchase.register(this);
        Texture2D texture = Texture2D.makeJPG(filePath);
        texture.autoRelease();
		Sprite bg = Sprite.make(texture);
        bg.setPosition(WYPoint.make(layer.getWidth() / 2, layer.getHeight() / 2));
        addChildToLayer(bg);

        // Lets the engine free this scene once it is replaced.
        autoRelease(true);
        
        //设置音乐状态
        Globals.musicOn = PrefUtil.getBoolPref("music", true);
        
        // The lock has to be registered before the thread starts, because parserJson passes
        // Globals.getLock() to the JSON parser.
        Globals.registerLock(new Lock_HalfAndHalf());
        //加载游戏参数
		Director.getInstance().runThread(new Runnable()
		{
			
			@Override
			public void run() {
				// Runs off the rendering path; if config.xml cannot be parsed, parserConfig
				// returns an empty list and the loop does nothing.
				Globals.models = parserConfig();
				//开始加载每个模块数据
				for(ModelBean m : Globals.models)
				{
					Map<String, List<DressItemInfoWrapper>> info = null;
					// Only JSON models are loaded; for XML models info stays null, so nothing is
					// stored for them in Globals.dressInfo.
					if(m.getDataType().equals(ModelBean.DATATYPE_JSON))
					{
						info = parserJson(m.getData());
						Set<String> keySet = info.keySet();
						Iterator<String> iterator = keySet.iterator();
						while(iterator.hasNext())
						{
							String key = iterator.next();
							List<DressItemInfoWrapper> list = info.get(key);
							// Set when the category already has a clear entry (blank icon or an
							// icon containing "clear") or is dress, hair, shoes or bg. Example: a
							// "hat" list whose icons are all non-blank and free of "clear" gets a
							// new empty entry at the front. A "dress" list breaks on its first
							// item and gets none, but an empty list of any category skips the loop
							// and still gets one.
							boolean flag = false;
							for(DressItemInfoWrapper d : list)
							{
								// The key checks do not depend on d, so for the four exempt
								// categories the first item already ends the loop.
								if(d.icon.trim().equals("") || d.icon.indexOf("clear") >=0  || key.equals("dress") || key.equals("hair") || key.equals("shoes") || key.equals("bg"))
								{
									flag = true;
									break;
								}
							}
							if(!flag)
							{
								DressItemInfoWrapper clear = new DressItemInfoWrapper();
								clear.icon = "";
								clear.category = key;
								clear.textures = new ArrayList<>();
								// Inserted at index 0 so the clear entry comes before the
								// category's real items.
								list.add(0, clear);
							}
						}
					}
					else if(m.getDataType().equals(ModelBean.DATATYPE_XML))
					{
						// xml 数据不加载
					}
					
					if(info != null)
					{
						// Stored under the model's name, which is how later code finds a model's
						// categories.
						Globals.dressInfo.put(m.getName(), info);
					}
				}
				
				// Cache folder named after the app_name string, at the root of external storage;
				// the result of mkdirs is not checked.
				Globals.cacheDIR = new File(Environment.getExternalStorageDirectory()+"/"+Director.getInstance().getContext().getResources().getString(R.string.app_name)+"/");
                Globals.cacheDIR.mkdirs();
				// Must run before purchase.query so that pruchaseResponse can refresh the menus
				// registered here.
				initGameData();
				// The result comes back through pruchaseResponse or errorResponse, and each of
				// them leaves this scene.
				purchase.query();
			}
		});
	}
	
	public void addChildToLayer(Node node)
	{
	    layer.addChild(node);
	}
	public void addChildToLayer(Node node,int x,int y)
	{
	    layer.addChild(node,x,y);
	}
	/**
	 * Called once the purchase query has answered. If no models were loaded, the purchase helper
	 * is still destroyed, but the loading scene stays on screen.
	 */
	public void directScene()
	{
		purchase.destory();
		Director.getInstance().removeLifecycleListener(this);
        if(Globals.models != null && Globals.models.size() > 0)
        {
		    // The game always opens on the first model from config.xml, with a 0.3 second right
		    // push transition.
		    Director.getInstance().replaceScene(RightPushInTransition.make_2(0.3f, new MyGameScene(Globals.models.get(0))));
        }
	}
	
	   /**
     * 加载配置文件
     */
    private List<ModelBean> parserConfig(){
        // Stays empty if the parser cannot be created or config.xml cannot be opened or parsed,
        // because every exception is only printed.
        List<ModelBean> models = new ArrayList<ModelBean>();
        // 1. 创建一个SAXParserFactory, 再创建SAXParser，因为SAXParser代表一个解析器
        SAXParserFactory sf = SAXParserFactory.newInstance();
        sf.setNamespaceAware(true);
        SAXParser parser;
        try {
            parser = sf.newSAXParser();

            
            // 2. 创建一个SAX解析时，对事件作出响应的 对象
            XMLConfigParser handler = new XMLConfigParser();

            // 3. 使用parser去开始解析，并且将handler也放入其中
            parser.parse(Director.getInstance().getContext().getAssets().open("config.xml"), handler);
            models = handler.getModels();
           
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        }catch (IOException e) {
            e.printStackTrace();
        }
        
        return models;

    }
    
    /**
     * Returns null when the asset cannot be opened or read; otherwise returns a map from category
     * name to that category's items, built with the registered lock.
     */
    private Map<String, List<DressItemInfoWrapper>> parserJson(String filePath)
    {
        Map<String, List<DressItemInfoWrapper>> map  = null;
        try {
        	
        	JSONParser parser = new JSONParser() ;
            map = parser.parse(Director.getInstance().getContext().getAssets().open(filePath) , Globals.getLock());
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        return map;
    }
    
    /**
     * 初始化游戏数据
     */
    private void initGameData()
    {
    	// The conflict rule is registered here, with the menus, once the item data has been
    	// loaded.
    	Globals.registerConflict(new Conflict_Dress());
    	
    	//创建底部衣服布局
    	ScrollDressMenuBottomList dressmenulist = new ScrollDressMenuBottomList(initMenuData(), Menu.ORIENTATION_VERTICAL, 70, 400, 65, 70);
    	// The vertical bottom menu is placed 10 units from the left, with its y derived from its
    	// own menu height minus 20.
    	dressmenulist.setPosition(10, dressmenulist.getMenuHeight()-20);
    	// Registered in Globals so that pruchaseResponse can refresh it, and kept in MyGlobals for
    	// direct access.
    	Globals.registerMenus(dressmenulist);
    	MyGlobals.menuBottomList = dressmenulist;
    	
    	//设置菜单
    	SettingMenuList settingMenuList = new SettingMenuList(initSettingMenuData(), Menu.ORIENTATION_HORIZONTAL, 60, 60, 85, 85);
    	// The settings row sits near the top left, 20 units below the layer's top edge.
    	settingMenuList.setPosition(10, layer.getHeight()-20);
    	Globals.registerMenus(settingMenuList);

    }

    private List<MenuItemBean> initMenuData()
    {
    	List<MenuItemBean> items = new ArrayList<MenuItemBean>();
    	// One item per entry of Globals.dressTypes, in list order. Example: "hair" gives the icons
    	// ui/hair.png and ui/hair_s.png.
    	for(int i =0; i< Globals.dressTypes.size(); i++)
    	{
    		MenuItemBean item = new MenuItemBean(Globals.dressTypes.get(i), new String[]{"ui/"+Globals.dressTypes.get(i)+".png", "ui/"+Globals.dressTypes.get(i)+"_s.png"});
    		items.add(item);
    	}
    	return items;
    }
    
    private List<MenuItemBean> initSettingMenuData()
    {
    	List<MenuItemBean> items = new ArrayList<MenuItemBean>();
    	// Ids 1 to 3 with their setting strings; only the music item has two different images
    	// (sound on and sound off).
    	items.add(new MenuItemBean(1, BaseSettingMenu.STR_EMAIL, new String[]{"ui/email.png", "ui/email.png"}));
    	items.add(new MenuItemBean(2, BaseSettingMenu.STR_MUSIC, new String[]{"ui/sound_on.png", "ui/sound_off.png"}));
    	items.add(new MenuItemBean(3, BaseSettingMenu.STR_RESET, new String[]{"ui/reset.png", "ui/reset.png"}));
    	return items;
    }

	@Override
	public void onSurfaceCreated() {
		
	}

	@Override
	public void onSurfaceChanged(int width, int height) {
		
	}

	@Override
	public void onSurfaceDestroyed() {
		
	}

	@Override
	public void onDirectorResumed() {
		
	}

	@Override
	public void onDirectorPaused() {
		
	}

	@Override
	public void onDirectorEnded() {
		
	}

	@Override
	public void onDirectorScreenCaptured(String name) {
		
	}
	
	

	/**
	 * For each catalog entry matching Globals.STR_PURCHASE, the lock unlocks it and, on success,
	 * every registered menu redraws. A null or empty list skips this, and directScene runs in
	 * every case.
	 */
	@Override
	public void pruchaseResponse(List<CatalogEntry> datas) {
		// 查询是否商品已经购买了
		if(datas != null && !datas.isEmpty())
		{
			for(CatalogEntry c : datas)
			{
				if(c.catalogId.equals(Globals.STR_PURCHASE))
				{
					boolean unLocked = Globals.getLock().unLock(c.catalogId);
					if(unLocked)
					{
						for(Menu menu : Globals.getMenus())
						{
							menu.refreshMenu();
						}
					}
				}
			}
		}
		directScene();
	}

	/**
	 * A failed purchase query does not block the game; it moves on just as a successful one does.
	 */
	@Override
	public void errorResponse(String purchaseCode, Consts.ResponseCode resultCode) {
		directScene() ;
	}
}
