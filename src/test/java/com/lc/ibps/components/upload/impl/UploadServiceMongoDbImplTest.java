/*
 * Runs UploadServiceMongoDbImpl against an in-memory Mongo server that is started once for the
 * class, between the upload startup listener's init and destroy calls. The tests show the
 * contract: a whole upload counts as chunk 0 of its digest, checkChunk is true only while no
 * stored chunk of that number and size exists, merging follows chunk numbers, and metadata-only
 * saves download without bytes.
 */
package com.lc.ibps.components.upload.impl;

import static org.junit.Assert.*;

import com.lc.ibps.components.upload.model.FileInfo;
import com.lc.ibps.listner.upload.MongoUploadStartupListner;
import de.bwaldvogel.mongo.InMemoryMongoServer;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class UploadServiceMongoDbImplTest {

	private static final InMemoryMongoServer server = new InMemoryMongoServer();
	private static final MongoUploadStartupListner listener = new MongoUploadStartupListner();
	/**
	 * JUnit builds a new instance for each test, but all the tests share one database, so they use
	 * distinct digests.
	 */
	private final UploadServiceMongoDbImpl service = new UploadServiceMongoDbImpl();

	@BeforeClass
	public static void start() {
		// bind picks a free port, which is written into mongo.uri, the key
		// MongoConfigHelper.connect reads, before the listener runs.
		System.setProperty("mongo.uri", "mongodb://localhost:" + server.bind().getPort() + "/ibps");
		listener.contextInitialized(null);
	}

	@AfterClass
	public static void stop() {
		listener.contextDestroyed(null);
		server.shutdown();
	}

	private static Map<String, Object> params(String... keyValues) {
		Map<String, Object> params = new HashMap<>();
		// Takes keys and values in pairs; an odd count throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < keyValues.length; i += 2) {
			params.put(keyValues[i], keyValues[i + 1]);
		}
		return params;
	}

	@Test
	public void wholeFileIsStoredDownloadedAndDeleted() throws Exception {
		byte[] bytes = new byte[5000];
		FileInfo uploaded = service.uploadFile(new FileInputStream(Files.write(Files.createTempFile("up", ""), bytes).toFile()), params("fileName", "a.bin"));
		// The expected digest of 5000 zero bytes.
		assertEquals("6bf95a48f366bdf8af3a198c7b723c77", uploaded.getMd5());
		// A whole upload is checked as chunk 0 of its digest, with the full file length as its
		// size.
		Map<String, Object> chunk = params("fileMd5", uploaded.getMd5(), "chunk", "0", "chunkSize", "5000");
		FileInfo copy = service.uploadFile(new ByteArrayInputStream(bytes), params());
		assertArrayEquals(bytes, service.downloadFile(uploaded.getId()).getFileBytes());

		// An unknown id in the array does not stop the other ids from being deleted.
		service.deleteFile(new String[] { "unknown", uploaded.getId() });
		assertNull(service.fileInfoPersistenceService.getLocalUpload(uploaded.getId()));
		// Still false, because the second upload of identical bytes keeps content under that
		// digest.
		assertFalse(service.checkChunk(chunk));
		service.deleteFile(new String[] { copy.getId() });
		assertTrue(service.checkChunk(chunk));
	}

	@Test
	public void chunksAreCheckedThenMergedInOrder() throws Exception {
		FileInfo first = service.uploadFile(new ByteArrayInputStream("world".getBytes()), params("fileMd5", "hw", "chunk", "1"));
		service.uploadFile(new ByteArrayInputStream("hello ".getBytes()), params("fileMd5", "hw", "chunk", "0"));
		// A chunk upload stores no file record under the returned id.
		assertNull(service.fileInfoPersistenceService.getLocalUpload(first.getId()));
		// The stored chunk 1 is 5 bytes, so a matching size reports false and a size of 6 reports
		// true.
		assertFalse(service.checkChunk(params("fileMd5", "hw", "chunk", "1", "chunkSize", "5")));
		assertTrue(service.checkChunk(params("fileMd5", "hw", "chunk", "1", "chunkSize", "6")));
		FileInfo merged = service.mergeChunks(params("fileMd5", "hw"));
		// The chunks are joined by chunk number, not upload order.
		assertArrayEquals("hello world".getBytes(), service.downloadFile(merged.getId()).getFileBytes());
	}

	@Test
	public void savedInformationDownloadsWithoutBytes() throws Exception {
		// saveFile stores metadata only, and it still counts as an existing file.
		FileInfo downloaded = service.downloadFile(service.saveFile(params("fileName", "b.txt", "fileMd5", "none")).getId());
		assertEquals("b.txt", downloaded.getFileName());
		assertNull(downloaded.getFileBytes());
		assertEquals("mongodb", service.getSaveType());
		assertTrue(service.checkFileExists(downloaded));
	}

}
