/*
 * Stores uploaded file bytes in MongoDB GridFS and their metadata through
 * fileInfoPersistenceService, linking the two by the file's MD5. Each GridFS entry is named
 * md5/chunk and tagged with fileMd5 and chunk attributes. A whole-file upload is stored as chunk
 * 0, while chunked uploads store pieces that checkChunk can probe and mergeChunks later registers.
 * Downloads gather every entry for the MD5 in chunk order and join them; deletes remove the data
 * only with its last metadata record.
 */
package com.lc.ibps.components.upload.impl;

import com.bugull.mongo.fs.BuguFS;
import com.bugull.mongo.fs.BuguFSFactory;
import com.bugull.mongo.fs.Uploader;
import com.lc.ibps.base.core.encrypt.EncryptUtil;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.components.upload.constants.SaveType;
import com.lc.ibps.components.upload.model.FileInfo;
import com.lc.ibps.components.upload.util.UploadUtil;
import com.mongodb.BasicDBObject;
import com.mongodb.DBObject;
import com.mongodb.gridfs.GridFSDBFile;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

/**
 * uploadService 的MongoDB存储实现
 */

public class UploadServiceMongoDbImpl extends AbstractUploadService {
	
	private String bucketName = AppUtil.getProperty("file.bucket", "ibps");
	/**
	 * Kilobytes: it is multiplied by 1024 wherever it is used, so the default 1024 gives
	 * 1,048,576-byte GridFS chunks.
	 */
	private String chunkSize = AppUtil.getProperty("file.chunkSize", "1024");

	public UploadServiceMongoDbImpl() {
	}

	@Override
	public String getSaveType() {
		return SaveType.mongodb.name();
	}

	@Override
	public FileInfo uploadFile(InputStream is, Map<String, Object> params) throws Exception {
		String fileMd5 = (String) params.get("fileMd5");
		String chunk = (String) params.get("chunk");
		// In the chunked branch this fresh FileInfo is returned unsaved; its metadata is saved
		// later by mergeChunks.
		FileInfo fileInfo = fileInfoPersistenceService.initFileInfo();
		// 带有文件md5时为分片上传，只保存分片数据
		if (StringUtil.isNotEmpty(fileMd5)) {
			saveFileData(is, fileMd5, chunk);
		} else {
			fileInfo = getFileInfo(fileInfo, params);
			is = new BufferedInputStream(is);
			// The content hash becomes the shared key for the GridFS entries and the metadata
			// record.
			fileMd5 = EncryptUtil.encryptFileMd5(is);
			chunk = "0";
			fileInfo.setMd5(fileMd5);
			// 保存文件数据至MongoDb
			saveFileData(is, fileMd5, chunk);
			// 保存文件信息至数据库
			fileInfo = fileInfoPersistenceService.save(fileInfo, params);

		}
		return fileInfo;
	}

	/**
	 * 保存文件数据到mongodb
	 * @param is
	 * @param fileMd5
	 * @param chunk
	 */
	private void saveFileData(InputStream is, String fileMd5, String chunk) {
		/**
		 * 保存数据至mongodb
		 */
		Uploader uploader = new Uploader(is, fileMd5 + "/" + chunk);
		uploader.setBucket(bucketName);
		uploader.setChunkSize(new Integer(chunkSize) * 1024);
		uploader.setAttribute("fileMd5", fileMd5);
		uploader.setAttribute("chunk", chunk == null ? 0 : new Integer(chunk));
		// Removing any entry with the same md5/chunk name first makes a re-sent chunk replace the
		// old one instead of adding a second copy.
		getBuguFS().remove(fileMd5 + "/" + chunk);
		uploader.save();
	}

	@Override
	public void deleteFile(String[] deleteIds) throws Exception {
		for (int i = 0; i < deleteIds.length; i++) {
			String deleteId = deleteIds[i];
			FileInfo localUpload = fileInfoPersistenceService.getLocalUpload(deleteId);
			// Unknown ids are logged and skipped so the rest of the batch is still processed.
			if (BeanUtils.isEmpty(localUpload)) {
				logger.warn("根据主键Id：" + deleteId + ",获取不到对应的实体");
				continue;
			}
			BuguFS buguFS = getBuguFS();
			DBObject query = new BasicDBObject("fileMd5", localUpload.getMd5());
			//根据文件md5删除mongodb中的文件
			if (fileInfoPersistenceService.countByMd5(localUpload.getMd5()) == 1) {
				// The count is taken before deleteInfo below, so 1 means this record is the only
				// one using the md5; data shared with other records stays until the last of them
				// is deleted.
				buguFS.remove(query);
			}
			//删除数据库中的文件信息
			fileInfoPersistenceService.deleteInfo(deleteId);
		}
	}

	@Override
	public FileInfo downloadFile(String downloadId) throws Exception {
		FileInfo fileInfo = fileInfoPersistenceService.getLocalUpload(downloadId);
		BuguFS buguFS = getBuguFS();
		DBObject query = new BasicDBObject("fileMd5", fileInfo.getMd5());
		// Sorting by the chunk attribute ascending puts the pieces back in upload order before
		// they are joined.
		List<GridFSDBFile> list = buguFS.find(query, new BasicDBObject("chunk", 1));
		if (BeanUtils.isEmpty(list)) {
			// No stored data for the md5, so the metadata is returned without file bytes.
			return fileInfo;
		} else {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			for (GridFSDBFile f : list) {
				InputStream is = f.getInputStream();
                /*
                 * 缓冲区的大小和GridFS块的大小一样大，
                 * 一次一次读取块中内容
                 */
				int read = -1;

				/* 缓冲区大小取块大小 */
				int bufferSize = (int) f.getChunkSize();
				byte[] buffer = new byte[bufferSize];

				//文件的总字节数
				int remain = (int) f.getLength();

				/* 每次读取的字节数不超过缓冲区大小和剩余字节数 */
				int readSize = Math.min(bufferSize, remain);

				/* 注意read()方法是阻塞的 */
				while ((read = is.read(buffer, 0, readSize)) != -1) {
					baos.write(buffer, 0, read);
					// Counting down the piece length stops reading at its end, e.g. a 2,500-byte
					// piece with 1,024-byte chunks is read as 1,024, 1,024 and 452 bytes.
					remain -= read;
					if (remain <= 0) {
						break;
					}
					readSize = Math.min(bufferSize, remain);
				}
			}
			fileInfo.setFileBytes(baos.toByteArray());
			return fileInfo;
		}
	}

	/**
	 * 获取文件分布式操作的bugufs
	 * @return 文件分布式操作对象
	 */
	private BuguFS getBuguFS() {
		// 初始化BuguFs参数
		return BuguFSFactory.getInstance().create(bucketName, new Integer(chunkSize) * 1024);
	}

	@Override
	public boolean checkChunk(Map<String, Object> params) {
		String chunk = (String) params.get("chunk");
		String fileMd5 = (String) params.get("fileMd5");
		String chunkSize = (String) params.get("chunkSize");
		GridFSDBFile checkFile = getBuguFS().findOne(fileMd5 + "/" + chunk);
		// False when a piece with this md5/chunk name already exists with exactly the expected
		// byte length; true for a missing or differently sized piece. chunkSize is parsed only
		// when a piece is found.
		if (BeanUtils.isNotEmpty(checkFile) && checkFile.getLength() == Integer.parseInt(chunkSize)) {
			return false;
		}
		return true;
	}

	@Override
	public FileInfo mergeChunks(Map<String, Object> params) throws Exception {
		// No bytes are moved: the pieces stay separate GridFS entries joined at download time, so
		// only the metadata is saved.
		FileInfo fileInfo = getFileInfo(params);
		return fileInfoPersistenceService.save(fileInfo, params);
	}

	private FileInfo getFileInfo(FileInfo fileInfo, Map<String, Object> params) throws Exception {
		return UploadUtil.getFileInfo(fileInfo, params);
	}

	private FileInfo getFileInfo(Map<String, Object> params) throws Exception {
		FileInfo fileInfo = fileInfoPersistenceService.initFileInfo();
		return getFileInfo(fileInfo, params);
	}

	@Override
	public boolean checkFileExists(FileInfo fileInfo) {
		return true;
	}

	@Override
	public FileInfo saveFile(Map<String, Object> params) throws Exception {
		//1.利用params对文件信息进行初始化
		FileInfo fileInfo = getFileInfo(params);
		//2.持久化至数据库
		return fileInfoPersistenceService.save(fileInfo, params);
	}

}
