package com.lanlevel.df.common.file;

import com.lanlevel.df.common.util.CheckUtil;
import com.lanlevel.df.common.util.DateTimeUtils;
import com.lanlevel.df.common.util.UUIDGenerator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilterInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.Assert;

/**
 * Each public operation opens its own connection, logs in and switches to binary mode. It picks
 * passive or active data mode from localConnectMode before doing its work.
 */
public class FtpClient {

	private final static char FTP_PATH_CHAR = '/';

	private Logger log = LoggerFactory.getLogger(FtpClient.class);

	private String user;
	private String password;

	private String host;

	private int port;

	 /** The local data connection mode. Passive mode is used only when this equals
     * FTPClient.PASSIVE_LOCAL_DATA_CONNECTION_MODE; otherwise active mode is used. Default is 0.
     */
    private int localConnectMode = 0;

    /** Encoding of filenames, set to UTF8 or GBK depending on the server's FEAT reply. Default is UTF8. */
    private String encoding = "UTF8";

    /** The default connection timeout. Default is the system default. */
    private int connectTimeout = 0;

    /** Data connection timeout. Default is the system default. */
    private int dataTimeout = 0;

    private int activePortMin;
    private int activePortMax;
	public FtpClient() {

	}

	public FtpClient(String user, String password, String host, int port) {
		super();
		this.user = user;
		this.password = password;
		this.host = host;
		this.port = port;
	}


	public Logger getLog() {
		return log;
	}

	public void setLog(Logger log) {
		this.log = log;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public int getLocalConnectMode() {
		return localConnectMode;
	}

	public void setLocalConnectMode(int localConnectMode) {
		this.localConnectMode = localConnectMode;
	}

	public String getEncoding() {
		return encoding;
	}

	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}

	public int getConnectTimeout() {
		return connectTimeout;
	}

	public void setConnectTimeout(int connectTimeout) {
		this.connectTimeout = connectTimeout;
	}

	public int getDataTimeout() {
		return dataTimeout;
	}

	public void setDataTimeout(int dataTimeout) {
		this.dataTimeout = dataTimeout;
	}

	public int getActivePortMin() {
		return activePortMin;
	}

	public void setActivePortMin(int activePortMin) {
		this.activePortMin = activePortMin;
	}

	public int getActivePortMax() {
		return activePortMax;
	}

	public void setActivePortMax(int activePortMax) {
		this.activePortMax = activePortMax;
	}

	/**
	 * 关闭连接
	 *
	 * @param ftpClient
	 * @throws IOException
	 */
	private void closeConnect(FTPClient ftpClient) throws IOException {
		// This disconnects only a live connection; a null or already closed client is ignored.
		if (ftpClient != null && ftpClient.isConnected()) {
			ftpClient.disconnect();
		}
	}

	public InputStream retrieveFileStream(String fileUrl) throws Exception {
		CheckUtil.isEmpty(fileUrl, "文件Url");
		InputStream inStream = null;
		FilePathName fpn = this.makeFilePathName(fileUrl);

		final FTPClient ftpClient = connectServer();
		try {
			changeToPath(ftpClient, fpn.path);
			log.debug("FTP切换目录成功retrieveFileStream()");

			inStream = ftpClient.retrieveFileStream(fpn.fileName);

			if(inStream == null) {
				throw new Exception(ftpClient.getReplyString());
			}
		} catch (Exception e) {
			this.closeConnect(ftpClient);
			throw e;
		}
		log.info(">>>>>>>>>>获取文件流成功");
		// 调用方关闭文件流时结束传输命令并断开连接
		inStream = new FilterInputStream(inStream) {
			@Override
			public void close() throws IOException {
				try {
					super.close();
					ftpClient.completePendingCommand();
				} finally {
					closeConnect(ftpClient);
				}
			}
		};
		log.info("-----");

		return inStream;
	}

	public String upload(File file, String remote) throws Exception{
		CheckUtil.isEmpty(remote, "保存路径");

		if (file == null || !file.isFile()) {
			throw new Exception("上传的不是文件.");
		}

		FTPClient ftpClient= connectServer();
		InputStream is = null;
		try {
			// 获取文件后缀,无后缀时为空
			String suffix = file.getName().contains(".") ? file.getName().substring(file.getName().lastIndexOf('.')) : "";

			// The remote name is a random UUID plus the original suffix, so uploads never reuse the
			// local name. A remote of "/docs" returns "/docs/<uuid>.pdf".
			String fileName = UUID.randomUUID() + suffix;

			String fileUrl = remote + FTP_PATH_CHAR + fileName;// 路径格式为: /remote/filename

			makePath(ftpClient, remote);

			is = new FileInputStream(file);

			boolean b = ftpClient.storeFile(fileName, is);
			log.debug("uploadFTP的当前目录" + ftpClient.printWorkingDirectory());
			// A failed store throws, so no URL is returned for a file that is not on the server.
			if (b) {
				log.info("文件传输到FTP成功");
			} else {
				throw new Exception("文件传输到FTP失败");
			}

			return fileUrl;
		} finally {
			IOUtils.closeQuietly(is);
			this.closeConnect(ftpClient);
		}
	}

	public String upload(InputStream inputStream, String fileUrl) throws Exception{

		CheckUtil.isEmpty(fileUrl, "文件url");
		if (inputStream == null ) {
			throw new Exception("上传的不是文件.");
		}

		FTPClient ftpClient= connectServer();
		try {
			FilePathName fpn = this.makeFilePathName(fileUrl);// 路径格式为: /remote/filename

			makePath(ftpClient, fpn.path);

			// 获取文件后缀,无后缀时为空
			String suffix = fpn.fileName.contains(".") ? fpn.fileName.substring(fpn.fileName.lastIndexOf('.')) : "";

			String fileName = UUID.randomUUID() + suffix;

			boolean b = ftpClient.storeFile(fileName, inputStream);
			log.debug("uploadFTP的当前目录" + ftpClient.printWorkingDirectory());
			if (b) {
				log.info("文件传输到FTP成功");
			} else {
				throw new Exception("文件传输到FTP失败");
			}

			return fpn.path + FTP_PATH_CHAR + fileName;
		} finally {
			IOUtils.closeQuietly(inputStream);
			this.closeConnect(ftpClient);
		}
	}

	/**
	 * 从FTP服务器下载文件
	 *
	 * @param fileUrl FTP服务器中文件路径 必须以/开头
	 * @param storePath 下载到本地的位置
	 * @throws Exception
	 */
	public File download(String fileUrl, String storePath) throws Exception{
		FTPClient ftpClient = this.connectServer();
		OutputStream out = null;
		try {
			log.debug("FTP服务器连接成功");

			FilePathName fpn = this.makeFilePathName(fileUrl);
			this.changeToPath(ftpClient, fpn.path);
			log.debug("FTP切换目录成功download()");
			File localFilePath = new File(storePath);
			// A missing local folder is created along with its parents, and the download stops if that
			// fails.
			if (!localFilePath.exists()) {
				boolean created = localFilePath.mkdirs();
				if (!created) {
					throw new Exception("创建保存目录失败.");
				}
			}

			// 获取文件后缀,无后缀时为空
			String suffix = fpn.fileName.contains(".") ? fpn.fileName.substring(fpn.fileName.lastIndexOf('.')) : "";

			String newName = UUID.randomUUID() + suffix;

			File localFile = new File(storePath + FTP_PATH_CHAR + newName);

			out = new FileOutputStream(localFile);
			boolean b = ftpClient.retrieveFile(fpn.fileName, out);
			out.close();
			// A failed retrieve logs the error, deletes the empty local file and returns null.
			if (!b) {
				log.error("下载的文件失败");
				localFile.delete();
				return null;
			}

			log.info(">>>>>>>>>>下载的文件成功");

			return localFile;
		} finally {
			IOUtils.closeQuietly(out);
			this.closeConnect(ftpClient);
		}
	}


	/**
	 * 连接Ftp服务器并登录
	 *
	 * @throws Exception
	 */
	@SuppressWarnings("deprecation")
	private FTPClient connectServer() throws SocketException, IOException, Exception{
		FTPClient ftpClient = new FTPClient();

		// A value of 0 keeps the system default for the timeout.
		ftpClient.setConnectTimeout(this.getConnectTimeout());
		ftpClient.setDataTimeout(this.getDataTimeout());
		// 文件名按encoding发送:默认UTF8,之后为上次连接时按FEAT应答选定的编码
		ftpClient.setControlEncoding(this.getEncoding());
		try {
			ftpClient.connect(this.getHost(), this.getPort());
		} catch (SocketException e) {
			log.error("FTP服务器连接超时,请检查FTP服务器地址及端口配置是否正确:FtpServer[" + getHost()
					+ "]--Port[" + getPort() + "]", e);
			throw e;
		} catch (IOException e) {
			log.error("FTP服务器连接超时,请检查FTP服务器地址及端口配置是否正确:FtpServer["
					+ getHost() + "]--Port[" + getPort() + "]", e);
			throw e;
		}

		// 判断服务器是否应答成功
		if (FTPReply.isPositiveCompletion(ftpClient.getReplyCode())) {
			if (ftpClient.login(this.getUser(), this.getPassword())) {
				// 设置传输类型为二进制,防止上传下载文件时出现文件失真
				ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
				// The FEAT reply decides the encoding: it becomes UTF8 only when the reply
				// contains " UTF8" (with the leading space) and is GBK otherwise. The result
				// overwrites the encoding field on every connect and is used from the next one on.
				String encoding = "GBK";
				ftpClient.sendCommand("FEAT");
				String featRS = ftpClient.getReplyString();
				if (featRS.indexOf(" UTF8") != -1) {
					encoding = "UTF8";
				}
				this.setEncoding(encoding);

				// 配置为本地被动模式时进入被动模式
				if(FTPClient.PASSIVE_LOCAL_DATA_CONNECTION_MODE == this.localConnectMode) {
					ftpClient.enterLocalPassiveMode();
				} else {
					// 否则使用主动模式,并限定本地数据端口范围
					ftpClient.setActivePortRange(activePortMin, activePortMax);
				}
			} else {
				// The connection is closed before throwing, so a failed login or a non-positive
				// greeting leaves no open socket.
				this.closeConnect(ftpClient);
				log.error(this.toString());
				throw new Exception("FTP的用户名和密码不对");
			}
		} else {
			this.closeConnect(ftpClient);
			log.error(this.toString());
			throw new Exception("FTP的连接失败");
		}

		log.info(">>>>>>>>>>>>>连接FTP服务器成功");
		return ftpClient;
	}

	/**
	 * @description 逐级切换到已存在的目录
	 * @param ftpClient
	 *            FTPClient对象
	 * @param path
	 *            服务器目录 以/开头
	 */
	private void changeToPath(FTPClient ftpClient, String path) throws Exception{
		// The path must start with '/'. For example, "/a/b" walks "a" and then "b", relative to
		// the login directory, and the first segment whose reply is not positive throws. An empty
		// path stays in the login directory.
		path = StringUtils.substring(path, 1); // 路径格式为: path
		if((ftpClient != null) && StringUtils.isNotEmpty(path)) {
			String[] ss = path.split("/");
			for(String s:ss) {
				ftpClient.changeWorkingDirectory(s);
				// 验证目录切换成功
				if (!FTPReply.isPositiveCompletion(ftpClient.getReplyCode())) {
					throw new Exception("目录[" + path + "]跳转错误：" + ftpClient.getReplyString());
				}
			}
		}
	}

	/***
	 * 构建目录
	 *
	 * @param ftpClient
	 * @param path
	 * @throws Exception
	 */
	private void makePath(FTPClient ftpClient, String path) throws Exception{
		// The path must start with '/', because the first character is dropped. Each segment is
		// then created if missing and entered in turn, so the working directory ends at the
		// deepest folder and later storeFile calls can use a bare name. An empty path stays in the
		// login directory.
		path = StringUtils.substring(path, 1); // 路径格式为 path
		if((ftpClient != null) && StringUtils.isNotEmpty(path)) {
			String[] ss = path.split("/");
			for(String s:ss) {
				// A listing error makes existDirectory return false, which only leads to an mkd
				// attempt. The result of mkd is ignored, and the reply check after
				// changeWorkingDirectory is what catches a folder that cannot be entered.
				if(!this.existDirectory(ftpClient, s))
					ftpClient.mkd(s);

				ftpClient.changeWorkingDirectory(s);
				// 验证目录切换成功
				if (!FTPReply.isPositiveCompletion(ftpClient.getReplyCode())) {
					throw new Exception("目录[" + path + "]跳转错误：" + ftpClient.getReplyString());
				}
			}
		}
	}

	/**
	 * 判断ftp服务器目录是否存在
	 *
	 * @param ftpClient
	 * @param path
	 * @return
	 * @throws IOException
	 */
	private boolean existDirectory(FTPClient ftpClient, String path) throws IOException {
		// This returns true only for a non-file entry whose name equals path, ignoring case. Any
		// exception while listing is logged and yields false instead of propagating.
		boolean flag = false;
		FTPFile[] listFiles;
		try {
			String workingDirectory = ftpClient.printWorkingDirectory();
			log.debug(workingDirectory);
			listFiles = ftpClient.listFiles(path);
		} catch (Exception e) {
			log.error("检查FTP路径发送错误",e);
			return flag;
		}


		if (listFiles == null ) {
			return flag;
		}

		for (FTPFile ffile : listFiles) {
			if (!ffile.isFile() && ffile.getName().equalsIgnoreCase(path)) {
				flag = true;
				break;
			}
		}
		return flag;
	}


	/**
	 * 根据文件url构建文件路径和文件名
	 *
	 * @param fileUrl
	 * @return
	 * @throws Exception
	 */
	private FilePathName makeFilePathName(String fileUrl) throws Exception {
		FilePathName fpn = new FilePathName();
		// The URL is split at its last '/', so "/a/b/c.txt" gives path "/a/b" and fileName
		// "c.txt". "/c.txt" gives an empty path, and a URL with no '/' throws.
		int fileNameIndex = fileUrl.lastIndexOf("/");
		if (fileNameIndex < 0) {
			throw new Exception("文件url[" + fileUrl + "]格式错误，应为:/path/filename");
		}

		fpn.fileName = fileUrl.substring(fileNameIndex + 1);
		fpn.path = fileUrl.substring(0, fileNameIndex);

		return fpn;
	}

	private class FilePathName {
		public String path;
		public String fileName;

		@Override
		public String toString() {
			return "FilePathName [path=" + path + ", fileName=" + fileName
					+ "]";
		}
	}

	/**
	 * 上传文件到FTP
	 * @param inputStream 文件流
	 * @return
	 * @throws Exception
	 */
	public String upload(InputStream inputStream, String appPath, String suffix) throws Exception{

		Assert.hasLength(appPath, "应用编码不能为空");
		Assert.hasLength(suffix, "文件后缀名不能为空");
		if (inputStream == null ) {
			throw new Exception("上传的不是文件.");
		}

		// appPath and suffix are joined with no separator. "/app/" and "pdf" give the folder
		// "/app/pdf", and the file is named "<id>.pdf".
		String fullPath = appPath + suffix;

		FTPClient ftpClient= connectServer();
		try {
			makePath(ftpClient, fullPath);

			String fileName = UUIDGenerator.getOriginal() + ".".concat(suffix);

			boolean b = ftpClient.storeFile(fileName, inputStream);
			log.debug("uploadFTP的当前目录" + ftpClient.printWorkingDirectory());
			if (b) {
				log.info("文件传输到FTP成功");
			} else {
				throw new Exception("文件传输到FTP失败");
			}

			return fullPath + FTP_PATH_CHAR + fileName;
		} finally {
			IOUtils.closeQuietly(inputStream);
			this.closeConnect(ftpClient);
		}
	}

	public String uploadWithFileName(InputStream inputStream, String appPath, String suffix) throws Exception {
		Assert.hasLength(appPath, "应用编码不能为空");
		Assert.hasLength(suffix, "文件后缀名不能为空");
		if (inputStream == null ) {
			throw new Exception("上传的不是文件.");
		}

		SimpleDateFormat sdf = new SimpleDateFormat(DateTimeUtils.DATE_FORMAT_SHORT_NUM);
		// Files are grouped under an eight-digit yyyyMMdd folder for the current day, below
		// appPath + suffix.
		String fullPath = appPath + suffix + "/" + sdf.format(new Date());

		FTPClient ftpClient= connectServer();
		try {
			makePath(ftpClient, fullPath);

			String fileName = UUIDGenerator.getOriginal() + ".".concat(suffix);

			boolean b = ftpClient.storeFile(fileName, inputStream);
			log.debug("uploadFTP的当前目录" + ftpClient.printWorkingDirectory());
			if (b) {
				log.info("文件传输到FTP成功");
			} else {
				throw new Exception("文件传输到FTP失败");
			}

			return fullPath + FTP_PATH_CHAR + fileName;
		} finally {
			IOUtils.closeQuietly(inputStream);
			this.closeConnect(ftpClient);
		}
	}

	public void uploadWithFileName(File file, String path) throws Exception {
		Assert.hasLength(path, "应用编码不能为空");
		Assert.notNull(file, "文件后缀名不能为空");
		if (file == null || !file.isFile()) {
			throw new Exception("上传的不是文件.");
		}

		FTPClient ftpClient= connectServer();
		InputStream inputStream = null;
		try {
			// The path must contain a '/'. Everything before the last '/' is created as the folder, so
			// "/a/b/f.txt" creates "/a/b".
			String directory = path.substring(0,path.lastIndexOf("/"));
			makePath(ftpClient, directory);
			inputStream = new FileInputStream(file);

			boolean b = ftpClient.storeFile(path, inputStream);
			log.debug("uploadFTP的当前目录" + ftpClient.printWorkingDirectory());
			if (b) {
				log.info("文件传输到FTP成功");
			} else {
				throw new Exception("文件传输到FTP失败");
			}
		} finally {
			IOUtils.closeQuietly(inputStream);
			this.closeConnect(ftpClient);
		}
	}
}
