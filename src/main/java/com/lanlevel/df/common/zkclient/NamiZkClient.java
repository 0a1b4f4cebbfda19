/*
 * Wraps a Curator ZooKeeper client for reading, writing and watching nodes whose data is stored as
 * JSON text in dataCharSet. The node and watch-registration operations first call initClient,
 * which builds and starts the client and a thread pool once, so the address and timing setters
 * count only before that first call. Watches reuse one started cache per path from nodeCacheMap or
 * childCacheMap. They wrap the caller's NamiZKListener in a Curator listener that runs on the
 * pool, and record that pairing in listenWatchMap so removeWatch can detach it. Events reach
 * callers through invokeListener as NamiZKEvent objects.
 */
package com.lanlevel.df.common.zkclient;

import com.alibaba.fastjson.JSON;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.lang3.StringUtils;
import org.apache.curator.framework.CuratorFramework;
import org.apache.curator.framework.CuratorFrameworkFactory;
import org.apache.curator.framework.recipes.cache.ChildData;
import org.apache.curator.framework.recipes.cache.NodeCache;
import org.apache.curator.framework.recipes.cache.NodeCacheListener;
import org.apache.curator.framework.recipes.cache.PathChildrenCache;
import org.apache.curator.framework.recipes.cache.PathChildrenCacheEvent;
import org.apache.curator.framework.recipes.cache.PathChildrenCacheListener;
import org.apache.curator.retry.ExponentialBackoffRetry;
import org.apache.zookeeper.data.Stat;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NamiZkClient {
	private Logger logger = LoggerFactory.getLogger(NamiZkClient.class);
	private CuratorFramework client;
	private ExecutorService pool;

	private String zkAddress = null;
	/**
	 * Defaults in milliseconds: the ZooKeeper session timeout, the connection timeout, and the
	 * base sleep of ExponentialBackoffRetry, which retries up to maxRetries times.
	 */
	private int sessionTime = 50000;
	private int connectionTime = 30000;
	private int baseSleepTime = 1000;
	private int maxRetries = 3;
	private int threadCount = 3;
	/**
	 * Charset for turning JSON text into node bytes and back. It is also copied into each
	 * NamiZKEvent.
	 */
	private String dataCharSet = "UTF-8";
	
	/**
	 * 节点对象缓存集合
	 */
	private Map<String, NodeCache> nodeCacheMap = new HashMap<String, NodeCache>();
	/**
	 * 子节点对象缓存集合
	 */
	private Map<String, PathChildrenCache> childCacheMap = new HashMap<String, PathChildrenCache>();
	/**
	 * 监听zk注册器集合
	 */
	private Map<NamiZKListener, WatcherInfo> listenWatchMap = new HashMap<NamiZKListener, WatcherInfo>();
	
	/**
	 * Remembers which Curator listener stands for a NamiZKListener and on which path. Only the
	 * listener field matching watchType is set.
	 */
	private class WatcherInfo {
		public static final String WATCHTYPE_NODE = "WATCHTYPE_NODE";
		public static final String WATCHTYPE_CHILD = "WATCHTYPE_CHILD";
		/*
		 * 监听器维护的路径
		 */
		private String path;
		/*
		 * 监听器类型，节点与子节点
		 */
		private String watchType;
		private PathChildrenCacheListener childListener;
		private NodeCacheListener nodeListener;

		public String getPath() {
			return path;
		}

		public void setPath(String path) {
			this.path = path;
		}

		public String getWatchType() {
			return watchType;
		}

		public void setWatchType(String watchType) {
			this.watchType = watchType;
		}

		public PathChildrenCacheListener getChildListener() {
			return childListener;
		}

		public void setChildListener(PathChildrenCacheListener childListener) {
			this.childListener = childListener;
		}

		public NodeCacheListener getNodeListener() {
			return nodeListener;
		}

		public void setNodeListener(NodeCacheListener nodeListener) {
			this.nodeListener = nodeListener;
		}
	}
	

	public String getDataCharSet() {
		return dataCharSet;
	}

	public void setDataCharSet(String dataCharSet) {
		this.dataCharSet = dataCharSet;
	}

	/**
	 * @return the threadCount
	 */
	public int getThreadCount() {
		return threadCount;
	}

	/**
	 * @param threadCount
	 *            the threadCount to set
	 */
	public void setThreadCount(int threadCount) {
		this.threadCount = threadCount;
	}

	/**
	 * @return the zkAddress
	 */
	public String getZkAddress() {
		return zkAddress;
	}

	/**
	 * @param zkAddress
	 *            the zkAddress to set
	 */
	public void setZkAddress(String zkAddress) {
		this.zkAddress = zkAddress;
	}

	/**
	 * @return the sessionTime
	 */
	public int getSessionTime() {
		return sessionTime;
	}

	/**
	 * @param sessionTime
	 *            the sessionTime to set
	 */
	public void setSessionTime(int sessionTime) {
		this.sessionTime = sessionTime;
	}

	/**
	 * @return the connectionTime
	 */
	public int getConnectionTime() {
		return connectionTime;
	}

	/**
	 * @param connectionTime
	 *            the connectionTime to set
	 */
	public void setConnectionTime(int connectionTime) {
		this.connectionTime = connectionTime;
	}

	/**
	 * @return the baseSleepTime
	 */
	public int getBaseSleepTime() {
		return baseSleepTime;
	}

	/**
	 * @param baseSleepTime
	 *            the baseSleepTime to set
	 */
	public void setBaseSleepTime(int baseSleepTime) {
		this.baseSleepTime = baseSleepTime;
	}

	/**
	 * @return the maxRetries
	 */
	public int getMaxRetries() {
		return maxRetries;
	}

	/**
	 * @param maxRetries
	 *            the maxRetries to set
	 */
	public void setMaxRetries(int maxRetries) {
		this.maxRetries = maxRetries;
	}

	public NamiZkClient() {

	}

	public void initClient() {
		// Returns at once when both exist, so later setter changes are not applied. When either
		// one is null, both are built anew.
		if (client != null && pool != null) {
			return;
		}

		// An empty or null address fails with NamiZKException before anything is started.
		if (StringUtils.isEmpty(this.getZkAddress())) {
			throw new NamiZKException("请设置NamiZkClient属性[zkAddress]");
		}
		client = CuratorFrameworkFactory
				.builder()
				.connectString(this.getZkAddress())
				.sessionTimeoutMs(this.getSessionTime())
				.connectionTimeoutMs(this.getConnectionTime())
				.retryPolicy(
						new ExponentialBackoffRetry(this.getBaseSleepTime(),
								this.getMaxRetries())).build();
		// start() must come before any operation on the client, and connecting continues in the
		// background.
		client.start();
		// Cached pool: threads are created as callbacks need them, so listener work does not run
		// on Curator's own event thread.
		pool = Executors.newCachedThreadPool();
		logger.info("===========初始化NamiZkClient客户端成功");
	}

	public void closeNamiZKClient() {
		try {
			// Listener tasks already submitted still run after shutdown. The started caches are
			// closed with the client. Errors here are logged, not thrown.
			pool.shutdown();
			for (NodeCache nodeCache : nodeCacheMap.values()) {
				nodeCache.close();
			}
			for (PathChildrenCache childCache : childCacheMap.values()) {
				childCache.close();
			}
			// client and pool stay set after closing, so a later initClient returns early with the
			// closed instances. If initClient never ran, pool is null and the resulting exception
			// is only logged.
			client.close();
			logger.info("============成功关闭NamiZkClient客户端");
		} catch (Throwable e) {
			logger.error("==========关闭NamiZkClient客户端发生异常", e);
		}
	}
	
	/**
	 * Detaches the Curator listener recorded for this NamiZKListener, but leaves its
	 * listenWatchMap entry and the started cache in place. An unknown listener is ignored. Because
	 * the map is keyed by listener, a listener registered twice can be removed only from its most
	 * recent path.
	 */
	public void removeWatch(NamiZKListener listener){
		try{
			//如果存在监听器任务，则移除
			if(listenWatchMap.containsKey(listener)){
				WatcherInfo winfo = listenWatchMap.get(listener);
				if(WatcherInfo.WATCHTYPE_CHILD.equals(winfo.getWatchType())){
					// A recorded path already has its cache, so this lookup only returns it.
					PathChildrenCache childrenCache= getPathChildrenCache(winfo.getPath());
					childrenCache.getListenable().removeListener(winfo.getChildListener());
				}
				if(WatcherInfo.WATCHTYPE_NODE.equals(winfo.getWatchType())){
					NodeCache nodeCache=getNodeCache(winfo.getPath());
					nodeCache.getListenable().removeListener(winfo.getNodeListener());
				}
			}
		}catch(Exception e){
			throw new NamiZKException("删除监听器异常",e);
		}
	}
	/**
	 * 监听节点本身数据变化情况
	 * 
	 * @param path
	 * @param listener
	 */
	public void watchNodeData(String path, final NamiZKListener listener) {
		// Registrations on the same path share one NodeCache, and each call adds another Curator
		// listener to it.
		initClient();
		try {
			final NodeCache nodeCache = getNodeCache(path);
			NodeCacheListener nodeListener = new NodeCacheListener() {
				public void nodeChanged() throws Exception {
					logger.info("=====节点数据内容发生变化");
					if (listener != null) {
						// 节点被删除时当前数据为空
						ChildData currentData = nodeCache.getCurrentData();
						byte[] bdata = currentData != null ? currentData.getData() : null;
						invokeListener(bdata,NamiZKEventType.DATA_UPDATED, listener);
					}
				}
			};
			// Passing pool makes nodeChanged run on a pool thread.
			nodeCache.getListenable().addListener(nodeListener, pool);
			WatcherInfo winf=new WatcherInfo();
			winf.setPath(path);
			winf.setWatchType(WatcherInfo.WATCHTYPE_NODE);
			winf.setNodeListener(nodeListener);
			listenWatchMap.put(listener, winf);
		} catch (Exception e) {
			throw new NamiZKException("监听节点数据变化出现异常", e);
		}
	}

	private NodeCache getNodeCache(String path) throws Exception {
		if (nodeCacheMap.get(path) != null) {
			return nodeCacheMap.get(path);
		}
		// Data is kept uncompressed. start(true) loads the node's current data before returning,
		// so getCurrentData is filled from the start.
		NodeCache nodeCache = new NodeCache(client, path, false);
		nodeCache.start(true);
		nodeCacheMap.put(path, nodeCache);
		return nodeCache;
	}
	
	private PathChildrenCache getPathChildrenCache(String path) throws Exception {
		if (childCacheMap.get(path) != null) {
			return childCacheMap.get(path);
		}
		// cacheData true keeps each child's bytes, so child events carry the data.
		PathChildrenCache childrenCache = new PathChildrenCache(client, path, true);
		// 设置缓存节点的初始化级别
		childrenCache.start(PathChildrenCache.StartMode.POST_INITIALIZED_EVENT);
		childCacheMap.put(path, childrenCache);
		return childrenCache;
	}
	
	/**
	 * 调用接口
	 * 
	 * @param data
	 * @param type
	 * @param listener
	 */
	private void invokeListener(byte[] data, NamiZKEventType type,
			NamiZKListener listener) {
		// Runs on the pool thread of the Curator callback. The event takes the client's charset at
		// this moment, and an exception from listener.invoke propagates back into that callback.
		logger.info("eventType事件类型=" + type);
		NamiZKEvent event = new NamiZKEvent();
		event.setEventType(type);
		event.setDataCharSet(this.getDataCharSet());
		event.setDataObj(data);
		listener.invoke(event);
	}

	/**
	 * 监听子节点变化情况
	 * 
	 * @param path
	 * @param listener
	 */
	public void watchNodeChange(String path, final NamiZKListener listener) {
		initClient();
		try {
			
			//监听子节点的模式 PathChildrenCache
			PathChildrenCache childrenCache = getPathChildrenCache(path);
			PathChildrenCacheListener childListener=new PathChildrenCacheListener() {

				public void childEvent(CuratorFramework client,
						PathChildrenCacheEvent event) throws Exception {
					// data stays null for events without child data, such as INITIALIZED and the
					// connection events.
					byte[] data = null;
					// 所有的事件，在回调执行进行事件类型判断处理
					if (event.getData() != null) {
						data = event.getData().getData();
					}
					switch (event.getType()) {
					case CHILD_ADDED:
						invokeListener(data, NamiZKEventType.CHILD_ADDED,
								listener);
						break;
					case CHILD_REMOVED:
						invokeListener(data, NamiZKEventType.CHILD_REMOVED,
								listener);
						break;
					case CHILD_UPDATED:
						invokeListener(data, NamiZKEventType.CHILD_UPDATED,
								listener);
						break;
					case INITIALIZED:
						invokeListener(data, NamiZKEventType.INITIALIZED,
								listener);
						break;
					// 连接状态事件与NamiZKEventType同名
					case CONNECTION_SUSPENDED:
					case CONNECTION_RECONNECTED:
					case CONNECTION_LOST:
						// valueOf relies on the names matching. Renaming a constant in either enum
						// would make this throw IllegalArgumentException.
						invokeListener(data, NamiZKEventType.valueOf(event.getType().name()),
								listener);
						break;
					// Any event type not handled above is only logged.
					default:
						logger.warn("未知事件类型=" + event.getType());
					}
				}
			};
			childrenCache.getListenable().addListener(childListener,
					pool);
			WatcherInfo winf=new WatcherInfo();
			winf.setPath(path);
			winf.setWatchType(WatcherInfo.WATCHTYPE_CHILD);
			winf.setChildListener(childListener);
			listenWatchMap.put(listener, winf);
		} catch (Exception e) {
			throw new NamiZKException("监听子节点变化情况", e);
		}
	}
	
	/**
	 *  @return zookeeper client实例
	 * */
	public CuratorFramework getClient(){
		// Returns null until some operation has run initClient.
		return client;
	}
	
	public void createNode(String path,Object data){
		initClient();
		byte[] byteObj=null;
		if(data!=null){
			// Data is stored as its JSON text, so a map with key a and value 1 becomes the bytes
			// of {"a":1}. Null data passes null bytes to Curator.
			byteObj=JSON.toJSONString(data).getBytes(Charset.forName(this.getDataCharSet()));
		}
		try {
			// Missing parents are created too. An existing node makes Curator throw, and that is
			// wrapped in NamiZKException.
			client.create().creatingParentsIfNeeded().forPath(path, byteObj);
		} catch (Exception e) {
			throw new NamiZKException("创建节点数据失败",e);
		}
	}
	
	public List<String> getChildNode(String path) throws Exception{
		initClient();
		// Returns child names relative to path, not full paths. Errors are thrown unwrapped,
		// unlike in the other operations.
		return client.getChildren().forPath(path);
	}
	
	public <T> T getNodeData(String path,Class<T> clazz){
		initClient();
		try {
			// A missing node fails here and is wrapped in NamiZKException. A node without data
			// gives null.
			byte[] bdata=client.getData().forPath(path);
			String strData = bdata == null ? null : new String(bdata, Charset
					.forName(this.getDataCharSet()));
			return JSON.parseObject(strData, clazz);
		} catch (Exception e) {
			throw new NamiZKException("获取节点数据失败",e);
		}
	}
	
	public void setNodeData(String path,Object data){
		initClient();
		try {
			// Unlike createNode there is no null check, so null data is written as the JSON text
			// null. A missing node makes setData fail.
			byte[] byteObj=JSON.toJSONString(data).getBytes(Charset.forName(this.getDataCharSet()));
			client.setData().forPath(path, byteObj);
		} catch (Exception e) {
			throw new NamiZKException("修改节点数据失败",e);
		}
	}
	
	public boolean existsNode(String path){
		initClient();
		try{
			Stat stat=client.checkExists().forPath(path);
			if(stat==null){
				return false;
			}
			return true;
		}catch (Exception e) {
			throw new NamiZKException("检测节点是否存在失败",e);
		}
	}
	
	public void deleteNode(String path){
		initClient();
		try{
			// A plain delete fails when the node has children or does not exist.
			client.delete().forPath(path);
		}catch (Exception e) {
			throw new NamiZKException("删除节点失败",e);
		}
	}
	
	public void deleteNode(String path,boolean deletingChildren){
		initClient();
		try{
			if(deletingChildren){
				// deletingChildrenIfNeeded removes the whole subtree below path before path
				// itself.
				client.delete().deletingChildrenIfNeeded().forPath(path);
			}else{
				client.delete().forPath(path);
			}
		}catch (Exception e) {
			throw new NamiZKException("删除节点失败",e);
		}
	}
	
	public Stat getNodeStat(String path){
		initClient();
		try{
			// Returns null for a missing node instead of throwing, unlike getNodeData.
			return client.checkExists().forPath(path);
		}catch (Exception e) {
			throw new NamiZKException("获取节点数据失败",e);
		}
	}
	
}
